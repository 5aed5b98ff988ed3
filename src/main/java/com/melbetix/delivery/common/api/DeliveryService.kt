/*
 * Retrofit endpoints for reading the orders of a place and changing the state of one order.
 */
package com.melbetix.delivery.common.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Delivery orders of a place.
 */
interface DeliveryService {

    /**
     * Merchant id and place id are joined with a hyphen into one path segment.
     */
    @GET("/delivery/{merchantId}-{placeId}/orders")
    suspend fun getOrders(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String
    ): List<DeliveryOrder>

    /**
     * Uses the same hyphenated segment plus the order id. The new state travels in the body.
     */
    @PUT("/delivery/{merchantId}-{placeId}/orders/{orderId}/state")
    suspend fun setOrderState(
        @Path("merchantId") merchantId: String,
        @Path("placeId") placeId: String,
        @Path("orderId") orderId: String,
        @Body request: DeliveryStateRequest
    ): DeliveryOrder
}

data class DeliveryStateRequest(val state: String)
