/*
 * Pairs an income amount and currency code with an outcome amount and currency code.
 */
package com.melbetix.storyouspay.offlineConn.model

import java.math.BigDecimal

data class CashChange(
        val incomeCurrencyCode: String,
        val incomeAmount: BigDecimal,
        val outcomeCurrencyCode: String,
        val outcomeAmount: BigDecimal,
)
