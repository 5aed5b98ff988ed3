/*
 * Holds one printer's name, id and sales total as BigDecimal.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class PrinterSales(
    val name: String,
    val printerId: String,
    val sales: BigDecimal
)
