/*
 * Pairs a list of cash-flow operations with a string-keyed map of user names.
 */
package com.melbetix.storyouspay.cashflow

data class Timeline(
    val operations: List<CashFlowOperation>,
    val userNames: Map<String, String>
)
