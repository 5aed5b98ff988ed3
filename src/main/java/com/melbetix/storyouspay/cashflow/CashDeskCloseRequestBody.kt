/*
 * Request body for closing the cash desk, with an optional blind balance and note.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class CashDeskCloseRequestBody(
    val blindBalance: BigDecimal?,
    val note: String?,
)
