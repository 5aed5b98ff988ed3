/*
 * Formats amounts as currency text using a platform DecimalFormat picked by the currency code. The
 * locale comes from LOCALES, then from CurrencyLocales, and otherwise the default locale is used,
 * which also covers an empty code. Rounding is half-up. Fraction digits and the choice between the
 * ISO code and the symbol can be changed after construction.
 */
package com.melbetix.storyouspay.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

class CurrencyFormatter(private val currency: Currency) : Formatter {
    var useCodeSuffix: Boolean = false
        set(value) {
            // getDecimalFormatSymbols returns a copy, so the edited symbols must be assigned back
            // to take effect.
            formatter.decimalFormatSymbols = formatter.decimalFormatSymbols.apply {
                val currencyCode = getCurrency()?.getCurrencyCode()
                // When false, or when there is no code, the currency's symbol is restored.
                currencySymbol = (if (value) currencyCode else null) ?: getCurrency()?.symbol
            }
            field = value
        }
    private val formatter = (currency.code.takeIf { it.isNotEmpty() })?.let { code ->
        (LOCALES[code] ?: CurrencyLocales.getLocale(code))?.let {
            NumberFormat.getCurrencyInstance(it) as DecimalFormat
        } ?: NumberFormat.getCurrencyInstance() as DecimalFormat
    } ?: NumberFormat.getCurrencyInstance() as DecimalFormat

    val defaultFractionDigits get() = formatter.currency?.defaultFractionDigits ?: 0
    var minFractionDigits: Int
        get() = formatter.minimumFractionDigits
        set(value) {
            formatter.minimumFractionDigits = value
        }
    var maxFractionDigits: Int
        get() = formatter.maximumFractionDigits
        set(value) {
            formatter.maximumFractionDigits = value
        }

    override fun format(value: BigDecimal): String {
        var ret = formatter.format(value)
        // For HRK, only a trailing "EUR" word is replaced.
        ret = if (currency.code == "HRK") ret.replace("\\bEUR$".toRegex(), "HRK") else ret
        return ret
    }

    init {
        formatter.roundingMode = RoundingMode.HALF_UP
    }
}
