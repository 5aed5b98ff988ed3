/*
 * Shared shape for sales rows: a display name and a VAT-inclusive total.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

interface ItemSale {
    val name: String
    val totalPriceWithVat: BigDecimal
}
