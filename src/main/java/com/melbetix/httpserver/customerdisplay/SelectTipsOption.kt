/*
 * Carries a single tip percentage as a plain data value.
 */
package com.melbetix.httpserver.customerdisplay

data class SelectTipsOption(
        val percent: Double
)
