package com.melbetix.httpserver.remoteterminal

/**
 * Class that represents response for [makePayment]. It should contain status about the payment process.
 */
data class MakePaymentResponse(
    val type: ResponseType,
    val failReasonType: String? = null,
    val failReason: String? = null
)
