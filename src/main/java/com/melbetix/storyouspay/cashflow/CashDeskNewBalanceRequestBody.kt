/*
 * Request body that sets a new cash desk balance and requires a note.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class CashDeskNewBalanceRequestBody(
    val balance: BigDecimal,
    val note: String,
)
