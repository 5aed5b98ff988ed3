/*
 * Formats doubles with the shared "#.##" pattern and builds a rate line for one unit between two
 * currencies, with the NewCurrency overload unwrapping to Currency.
 */
@file:JvmName("FormatUtilsKt")

package com.melbetix.storyouspay.utils

import com.melbetix.storyouspay.model.Currency
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.convert
import com.melbetix.storyouspay.model.newFormatter
import java.math.BigDecimal

const val CROATIA_FIXED_RATE = "1 EUR = 7.53450 HRK"

/**
 * Trailing zeros are dropped, so 2.50 gives "2.5" and 3.0 gives "3".
 */
fun Double.formatBase(): String = FormatUtils.baseDecimalFormat.format(this)

fun createConversionRateString(defaultCurrency: NewCurrency, toCurrency: NewCurrency) = createConversionRateString(defaultCurrency.currency, toCurrency.currency)

fun createConversionRateString(defaultCurrency: Currency, toCurrency: Currency): String {
    val baseFrom = BigDecimal.ONE
    val fromFormatter = defaultCurrency.newFormatter {
        useCodeSuffix = true
        // Zero minimum fraction digits lets the unit side print without decimals.
        minFractionDigits = 0
    }
    val baseFromString = fromFormatter.format(baseFrom)
    // Converting exactly one unit yields the rate itself.
    val converted = defaultCurrency.convert(baseFrom, toCurrency)

    val targetFormatter = toCurrency.newFormatter {
        useCodeSuffix = true
        minFractionDigits = 5
        // Fixing both bounds at five always prints five decimals.
        maxFractionDigits = 5
    }
    val convertedString = targetFormatter.format(converted)

    return "$baseFromString = $convertedString"
}
