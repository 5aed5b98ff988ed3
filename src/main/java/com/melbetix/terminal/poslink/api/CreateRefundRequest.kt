/*
 * Refund body holding a whole-number Int amount and two nullable identifiers, the gateway payment
 * and the transaction.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName

data class CreateRefundRequest(
        val amount: Int,
        @SerializedName("gateway_payment_id")
        val gatewayPaymentId: String?,
        @SerializedName("transaction_id")
        val transactionId: String?
)
