@file:JvmName("CurrencyKt")

package com.melbetix.storyouspay.model

import com.melbetix.storyouspay.utils.MelbetixLocale
import java.math.BigDecimal
import java.math.MathContext

/**
 * Checked before CurrencyLocales; EUR uses the Slovak locale.
 */
val LOCALES = mapOf(
        "CZK" to MelbetixLocale.CZE,
        "PLN" to MelbetixLocale.PLN,
        "EUR" to MelbetixLocale.SVK,
        "GBP" to MelbetixLocale.GBR,
        "IKR" to MelbetixLocale.ISL,
        "HRK" to MelbetixLocale.HRV
)

/**
 * config runs after construction, so its settings override the defaults.
 */
fun Currency.newFormatter(config: CurrencyFormatter.() -> Unit = {}): Formatter =
        CurrencyFormatter(this).apply(config)

/**
 * Roughly convert value from currency of receiver to other currency in one decimal num rounding issue
 */
fun Currency.convert(value: BigDecimal, toCurrency: Currency): BigDecimal {
    // The precision counts significant digits, not decimal places: 100 at rate 1 into rate 25.5
    // gives 3 digits, so 3.92 (HALF_UP). A zero target rate throws ArithmeticException.
    val scale = Math.max(rate.precision(), toCurrency.rate.precision())
    return (value * rate).divide(toCurrency.rate, MathContext(scale))
}
