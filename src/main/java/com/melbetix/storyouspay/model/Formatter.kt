/*
 * Declares BigDecimal-to-text formatting and shares a non-breaking space constant.
 */
package com.melbetix.storyouspay.model

import java.math.BigDecimal

interface Formatter {
    companion object {
        const val NON_BREAKING_SPACE: Char = '\u00A0'
    }
    fun format(value: BigDecimal): String
}
