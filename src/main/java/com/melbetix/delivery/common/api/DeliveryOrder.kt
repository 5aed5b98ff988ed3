/*
 * Describes one delivery order with its customer, items, timing, payment and state.
 */
package com.melbetix.delivery.common.api

import java.math.BigDecimal
import java.util.Date

/**
 * An order of a delivery provider as the delivery API sends it.
 */
data class DeliveryOrder(
    val orderId: String,
    val deliveryTime: Date?,
    val deliveryOnTime: Boolean?,
    val deliveryType: String,
    val discountWithVat: BigDecimal?,
    val customer: Customer,
    val desk: DeliveryDesk?,
    val items: List<DeliveryItem>,
    val state: String,
    val alreadyPaid: Boolean,
    val autoConfirm: Boolean?,
    val provider: String,
    val note: String?,
    val lastModifiedAt: Date,
    val tipWithVat: BigDecimal?,
    val timing: DeliveryTiming?
) {
    /**
     * These are the state values. DeliveryModel treats an order whose state is STATE_NEW as newly
     * arrived and moves orders to CONFIRMED or DISPATCHED.
     */
    companion object {
        const val STATE_NEW = "NEW"
        const val STATE_CONFIRMED = "CONFIRMED"
        const val STATE_DISPATCHED = "DISPATCHED"
        const val STATE_DECLINED = "DECLINED"
    }
}
