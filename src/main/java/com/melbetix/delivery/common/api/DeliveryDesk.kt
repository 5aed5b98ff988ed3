package com.melbetix.delivery.common.api

/**
 * The table an order to table is served at.
 */
data class DeliveryDesk(
    val deskId: String?,
    val deskCode: String?,
    val deskName: String?
)
