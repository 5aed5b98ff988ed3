/*
 * Request body for a cash desk shift of an amount, with a note and an optional category.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class CashDeskNewShiftRequestBody(
    val amount: BigDecimal,
    val note: String,
    val categoryId: String?,
)
