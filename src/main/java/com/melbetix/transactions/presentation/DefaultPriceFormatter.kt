/*
 * Builds a currency formatter for the default locale on each call and formats the amount with zero
 * to two fraction digits.
 */
package com.melbetix.transactions.presentation

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

class DefaultPriceFormatter: PriceFormatter {
    override fun format(amount: BigDecimal, currency: String): String {
        val format = NumberFormat.getCurrencyInstance()
        format.minimumFractionDigits = 0
        format.maximumFractionDigits = 2
        // Currency.getInstance throws IllegalArgumentException for a code it does not recognise.
        format.currency = Currency.getInstance(currency)
        return format.format(amount)
    }

}
