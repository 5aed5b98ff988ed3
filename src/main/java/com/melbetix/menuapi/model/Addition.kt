/*
 * Holds one addition's add and subtract prices, dine-in and takeaway VAT rates with their ids, an
 * optional transition VAT id, and its product id.
 */
package com.melbetix.menuapi.model

import java.math.BigDecimal

data class Addition(
    val additionId: String,
    val additionPrice: BigDecimal,
    val subtractionPrice: BigDecimal,
    val vatRate: BigDecimal,
    val vatId: Int,
    val takeawayVatRate: BigDecimal,
    val takeawayVatId: Int,
    val transitionVatId: Int?,
    val title: String,
    val productId: String,
    val measure: String?
)
