/*
 * Reply to a payment request, read by Gson; created_at becomes a java.util.Date, parsed with
 * whatever date format the Gson instance uses.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CreatePaymentResponse(
        @SerializedName("payment_request_id")
        val paymentRequestId: String,
        @SerializedName("created_at")
        val createdAt: Date,
        @SerializedName("source_reference_id")
        val sourceReferenceId: String
)
