/*
 * Contract for turning an amount and currency code into display text.
 */
package com.melbetix.transactions.presentation

import java.math.BigDecimal

interface PriceFormatter {
    fun format(amount: BigDecimal, currency: String): String
}
