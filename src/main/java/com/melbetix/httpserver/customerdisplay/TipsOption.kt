/*
 * Describes one tip choice: its percent, amount, display text and whether it is selected.
 */
package com.melbetix.httpserver.customerdisplay

import java.math.BigDecimal

data class TipsOption(
        val percent: Double,
        val price: BigDecimal,
        val priceFormatted: String,
        val selected: Boolean
)
