package com.melbetix.delivery.common.api

import java.math.BigDecimal

/**
 * A menu product ordered as an item or as an addition of an item.
 */
interface DeliveryProduct {
    val itemId: String
    val productId: String
    val title: String
    val vatId: Int?
    val vatRate: Double
    val measure: String
    val unitPriceWithVat: BigDecimal
}
