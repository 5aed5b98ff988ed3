/*
 * Holds one category's per-product sales and VAT-inclusive total, exposing categoryName as the
 * ItemSale name.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class CategorySales(
        val categoryName: String,
        val products: List<ProductSales>,
        override val totalPriceWithVat: BigDecimal
) : ItemSale {
    override val name: String
        get() = categoryName
}
