/*
 * Pairs a required order id and code with optional related and master order ids.
 */
package com.melbetix.storyouspay.offlineConn.model

data class PsOrderProviderInfo(
    val orderId: String,
    val code: String,

    val relatedOrderIds: List<String>?,
    val masterOrderId: String?
)
