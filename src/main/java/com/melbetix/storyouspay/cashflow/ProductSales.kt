/*
 * One product's sales amount, measure and VAT-inclusive total, exposed as an ItemSale named after
 * the product.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class ProductSales(
    val productName: String,
    val amount: BigDecimal,
    val measure: String,
    override val totalPriceWithVat: BigDecimal
) : ItemSale {
    override val name: String
        get() = productName
}
