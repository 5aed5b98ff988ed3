/*
 * Search filter for searchPaymentRequests, with snake_case keys for the store and terminal ids.
 * All four fields are non-null, so every search names a store, terminal, status and type.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName

data class SearchPaymentRequest(
    @SerializedName("store_id")
    val storeId: String,
    @SerializedName("terminal_id")
    val terminalId: String,
    val status: Status,
    @SerializedName("transaction_type")
    val transactionType: TransactionType,
)
