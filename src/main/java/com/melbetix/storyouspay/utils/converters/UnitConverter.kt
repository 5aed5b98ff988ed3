/*
 * Abstract base for converters between integer-coded units, with a factory choosing a volume or
 * weight converter from a unit string. Subclasses map codes to names; getOutputFormat uses that
 * name to pick an input pattern built from the current formatter's escaped separators.
 */
package com.melbetix.storyouspay.utils.converters

import com.melbetix.storyouspay.managers.PayOptions

abstract class UnitConverter {
    abstract fun convert(value: Double, fromUnit: Int, toUnit: Int): Double
    abstract fun getUnitNames(): Array<String>
    abstract fun getUnitName(unit: Int): String?
    abstract fun getUnit(name: String): Int


    /**
     * kg allows up to four integer digits with one optional grouping separator and six decimals;
     * every other name uses the three-decimal default.
     */
    fun getOutputFormat(unit: Int): String {
        return when (getUnitName(unit)) {
            "ks" -> defaultOutputFormat
            "g" -> defaultOutputFormat
            "kg" -> "\\d{0,1}" +
                    PayOptions.formatter.groupingSeparatorEscaped +
                    "?\\d{1,3}(" + PayOptions.formatter.decimalSeparatorEscaped + "\\d{0,6})?"
            else -> defaultOutputFormat
        }
    }

    companion object {

        const val UNKNOWN_UNIT = -1

        @JvmStatic
        val defaultOutputFormat: String
            get() = "\\d{0,3}" +
                    PayOptions.formatter.groupingSeparatorEscaped +
                    "?\\d{0,3}+(" + PayOptions.formatter.decimalSeparatorEscaped + "\\d{0,3})?"

        @JvmStatic
        fun createConverter(unit: String): UnitConverter? {
            // Volume is tried first, so a unit both accept gets a VolumeConverter; null when
            // neither does.
            return if (VolumeConverter.convertUnit(unit)) {
                VolumeConverter()
            } else if (WeightConverter.convertUnit(unit)) {
                WeightConverter()
            } else null
        }
    }
}
