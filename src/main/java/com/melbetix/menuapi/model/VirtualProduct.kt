/*
 * Holds product identity, measure and VAT fields only, with no prices, place settings or Item
 * supertype.
 */
package com.melbetix.menuapi.model

import java.math.BigDecimal

data class VirtualProduct(
    val productId: String,
    val name: String,
    val type: String,
    val measure: String,
    val vatRate: BigDecimal,
    val vatId: Int,
    val transitionVatId: Int?
)
