/*
 * Holds one tax row: its rate, base amount and tax.
 */
package com.melbetix.storyouspay.print

import java.math.BigDecimal

data class TaxOverview(
    val rate: BigDecimal,
    val base: BigDecimal,
    val tax: BigDecimal,
)
