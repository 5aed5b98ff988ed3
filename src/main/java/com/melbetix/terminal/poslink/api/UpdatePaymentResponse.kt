/*
 * Gson-mapped reply to a payment update: the request id, resulting status and update time.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class UpdatePaymentResponse(
    @SerializedName("payment_request_id")
    val paymentRequestId: String,
    val status: UpdateResponseStatus,
    @SerializedName("updated_at")
    val updatedAt: Date
)
