/*
 * Holds a tariff's id and name as an immutable value pair.
 */
package com.melbetix.storyouspay.model

data class Tariff (val tariffId: String, val name: String)
