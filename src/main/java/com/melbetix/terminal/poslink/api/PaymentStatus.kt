/*
 * Models one payment request as returned by retrievePaymentStatus and inside search results. Gson
 * maps each snake_case JSON key to its camelCase property through @SerializedName; status has no
 * annotation, so it is read from the key "status" as it stands.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only gatewayPaymentId and transactionId are typed as nullable, so they are the fields declared
 * as possibly absent from a response.
 */
data class PaymentStatus(
    @SerializedName("payment_request_id")
    val paymentRequestId: String,
    @SerializedName("requested_amount")
    val requestedAmount: Amount,
    val status: Status,
    @SerializedName("transaction_type")
    val transactionType: TransactionType,
    @SerializedName("created_at")
    val createdAt: Date,
    @SerializedName("updated_at")
    val updatedAt: Date,
    @SerializedName("source_reference_id")
    val sourceReferenceId: String,
    @SerializedName("status_reason")
    val statusReason: StatusReason,
    @SerializedName("gateway_payment_id")
    val gatewayPaymentId: String?,
    @SerializedName("transaction_id")
    val transactionId: String?,
)
