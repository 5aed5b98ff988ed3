/*
 * Serializable payload for a customer display: currency, place details and a timestamp, the amount
 * to pay and discount encoded as plain decimal strings through BigDecimalSerializer, and optional
 * order and payment item lists.
 */
package com.belrono.remoteterminalapi

import com.belrono.commons.serializers.BigDecimalSerializer

import java.math.BigDecimal

import kotlinx.serialization.Serializable

@Serializable
data class CustomerDisplayDataRequest(
    val currency: String,
    val placeName: String,
    val placeId: String,
    val placeLogo: String?,
    val timestamp: Long,
    @Serializable(with = BigDecimalSerializer::class) val amountToPay: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class) val discount: BigDecimal,
    val order: List<CustomerDisplayItem>?,
    val payment: List<CustomerDisplayItem>?,
)
