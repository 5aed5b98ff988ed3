/*
 * Holds a refund reply parsed by Gson, where @SerializedName maps snake_case JSON keys onto
 * fields; statusReason is the only field typed as nullable.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CreateRefundResponse (
    val id: String,
    val amounts: RefundAmount,
    @SerializedName("gateway_payment_id")
    val gatewayPaymentId: String,
    @SerializedName("transaction_id")
    val transactionId: String,
    val status: RefundStatus,
    @SerializedName("status_reason")
    val statusReason: RefundStatusReason?,
    @SerializedName("created_at")
    val createdAt: Date
)
