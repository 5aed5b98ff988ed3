package com.melbetix.storyouspay.utils

import java.text.DecimalFormat

/**
 * Util class for converting values e.g. double to string in format "#.##"
 */
object FormatUtils {
    /**
     * Up to two decimals with trailing zeros dropped: 3.0 gives "3", 2.50 gives "2.5", 1.239 gives
     * "1.24".
     */
    val baseDecimalFormat = DecimalFormat("#.##")
}
