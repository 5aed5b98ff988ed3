/*
 * Immutable pair of a dealer id and name, with value-based equality.
 */
package com.melbetix.storyouspay.model

data class Dealer(val dealerId: String, val name: String)
