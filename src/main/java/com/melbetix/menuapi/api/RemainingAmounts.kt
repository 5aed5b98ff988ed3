/*
 * Response body of loadRemainingAmounts: a map from string keys to Double amounts.
 */
package com.melbetix.menuapi.api

data class RemainingAmounts(
    val amounts: Map<String, Double>
)
