/*
 * Per-person cash and total sales, which Sales lists as its waiter breakdown.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class UserSales(
    val name: String,
    val personId: String,
    val cashSales: BigDecimal,
    val totalSales: BigDecimal
)
