package com.melbetix.delivery.common.api

/**
 * Error body of a failed delivery API call.
 */
data class DeliveryErrorResponse(
    val code: Int,
    val message: String?
)
