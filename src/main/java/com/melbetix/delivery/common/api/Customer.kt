package com.melbetix.delivery.common.api

data class Customer(
    val name: String,
    val deliveryAddress: String?,
    val deliveryAddressParts: DeliveryAddressParts?,
    val phoneNumber: String?,
    val email: String?
)

/**
 * Position of the delivery address, when the provider sends it.
 */
data class DeliveryAddressParts(
    val latitude: Double?,
    val longitude: Double?
)
