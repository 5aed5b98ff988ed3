package com.melbetix.delivery.common.api

import java.math.BigDecimal

/**
 * An addition of an item; [countPerMainItem] pieces come with each piece of the item.
 */
data class DeliveryAddition(
    override val itemId: String,
    override val productId: String,
    override val title: String,
    override val vatId: Int?,
    override val vatRate: Double,
    override val measure: String,
    override val unitPriceWithVat: BigDecimal,
    val additionId: String?,
    val countPerMainItem: Int
) : DeliveryProduct
