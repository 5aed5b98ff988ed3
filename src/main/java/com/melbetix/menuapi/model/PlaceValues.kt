/*
 * Holds per-place settings for an item: POS visibility, VAT rate and ids, integration data, price
 * levels keyed by string, and optional printer settings.
 */
package com.melbetix.menuapi.model

import java.math.BigDecimal

data class PlaceValues(
    val showInPos: Boolean,
    val vatRate: BigDecimal,
    val vatId: Int,
    val takeawayVatId: Int?,
    val transitionVatId: Int?,
    val integrationData: Array<Any>,
    val priceLevels: Map<String, PriceLevel>,
    val printerIds: Array<String>? = null,
    val additionCategoryIds: Array<String>? = null,
    val printAttributes: Array<PrintAttribute>? = null
)
