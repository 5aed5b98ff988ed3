/*
 * One ordered line: a product with its count, an optional note and the additions ordered with it.
 */
package com.melbetix.delivery.common.api

import java.math.BigDecimal

data class DeliveryItem(
    override val itemId: String,
    override val productId: String,
    override val title: String,
    override val vatId: Int?,
    override val vatRate: Double,
    override val measure: String,
    override val unitPriceWithVat: BigDecimal,
    val count: Double,
    val note: String?,
    val additions: List<DeliveryAddition>?
) : DeliveryProduct
