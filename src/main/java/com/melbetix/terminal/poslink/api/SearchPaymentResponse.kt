/*
 * Wraps the search results, which arrive under the JSON key "payment_requests" but are read
 * through paymentStatuses.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName

data class SearchPaymentResponse(
    @SerializedName("payment_requests")
    val paymentStatuses: List<PaymentStatus>,
)
