/*
 * Pairs cash-flow operations with whether the balance can be set.
 */
package com.melbetix.storyouspay.cashflow

data class CashFlowTimeline(
        val operations: List<CashFlowOperation>,
        val canSetBalance: Boolean
)
