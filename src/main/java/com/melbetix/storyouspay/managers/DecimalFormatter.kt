package com.melbetix.storyouspay.managers

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import timber.log.Timber

/**
 * Class for formatting of decimal numbers according to provided locale.
 *
 * @property decimalSeparator Separator used between whole and fractional part of a number according to locale.
 * */
class DecimalFormatter(locale: Locale?) {

    /**
     * The cast assumes NumberFormat gives a DecimalFormat for the locale. A null locale falls back
     * to the default locale.
     */
    private val decimalFormat: DecimalFormat =
        (locale?.let { NumberFormat.getInstance(it) } ?: NumberFormat.getInstance()) as DecimalFormat

    init {
        // With up to 6 fraction digits and the default HALF_EVEN rounding, 1.23456789 formats as
        // 1.234568 in an English locale.
        decimalFormat.maximumFractionDigits = MAX_DECIMAL_FRACTION_DIGITS
    }

    val decimalSeparator get() = decimalFormat.decimalFormatSymbols.decimalSeparator

    /**
     * The separators are escaped for use in regex patterns, where '.' would otherwise match any
     * character.
     */
    val decimalSeparatorEscaped get() = Regex.escape(decimalFormat.decimalFormatSymbols.decimalSeparator.toString())

    val groupingSeparatorEscaped get() = Regex.escape(decimalFormat.decimalFormatSymbols.groupingSeparator.toString())

    /**
     * Formats financial amount according to locale
     */
    fun format(amount: Number): String {
        // Locales that group with a non-breaking space get a plain space instead.
        return decimalFormat.format(amount).replace(NON_BREAKING_SPACE, SPACE)
    }

    /**
     * Parses string into decimal amount.
     * @param value string containing digits with decimal separator and grouping separators
     */
    fun parse(value: String): Double? {
        return try {
            // Input that cannot be parsed from its start throws ParseException, which is returned
            // as null.
            val input = if (decimalFormat.decimalFormatSymbols.groupingSeparator == NON_BREAKING_SPACE) {
                value.replace(SPACE, NON_BREAKING_SPACE)
            } else {
                value
            }
            decimalFormat.parse(input)?.toDouble()
        } catch (e: Throwable) {
            Timber.e(e, "Error in parse")
            null
        }
    }

    companion object {
        private const val MAX_DECIMAL_FRACTION_DIGITS = 6

        private const val NON_BREAKING_SPACE = '\u00A0'
        private const val SPACE = ' '
    }
}
