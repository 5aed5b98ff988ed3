package com.melbetix.storyouspay.delivery

/**
 * Holds data about a delivery order and its customer
 * @param orderId ID of the order
 * @param code Delivery provider's code
 */
data class OrderProviderInfo(
    val orderId: String,
    val code: String,
    val customerName: String?,
    val customerPhone: String?,
    val customerAddress: String?,
)
