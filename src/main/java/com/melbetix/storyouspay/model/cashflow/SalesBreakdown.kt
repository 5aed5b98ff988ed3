package com.melbetix.storyouspay.model.cashflow

import java.math.BigDecimal

/**
 * Represents single cell in sales breakdown table
 */
data class SalesBreakdown(
    var name: String,
    var amount: BigDecimal
)
