/*
 * Two-way data-binding converters between BigDecimal values and text fields.
 */
package com.melbetix.storyouspay.utils.databinding

import androidx.databinding.InverseMethod
import java.math.BigDecimal

object Converter {

    @InverseMethod("stringToDecimal")
    @JvmStatic
    fun decimalToString(value: BigDecimal): String {
        // equals checks scale, so only plain 0 blanks the field; 0.00 still prints.
        return if (value == BigDecimal.ZERO) "" else value.toString()
    }

    @JvmStatic
    fun stringToDecimal(value: String): BigDecimal {
        return try {
            // Commas become points, so "1,5" gives 1.5; unparsable text gives zero.
            BigDecimal(value.replace(',', '.'))
        } catch (e: NumberFormatException) {
            BigDecimal.ZERO
        }
    }
}
