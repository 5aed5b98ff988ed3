/*
 * Gson body for a payment request: the annotations give each field its snake_case JSON name, the
 * amount nests an Amount object, and sourceReferenceId alone may be null.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName

data class CreatePaymentRequest(
        @SerializedName("store_id")
        val storeId: String,
        @SerializedName("terminal_id")
        val terminalId: String,
        @SerializedName("requested_amount")
        val requestedAmount: Amount,
        @SerializedName("transaction_type")
        val transactionType: TransactionType,
        @SerializedName("source_reference_id")
        val sourceReferenceId: String?,
        @SerializedName("epos_instance_id")
        val eposInstanceId: String
)
