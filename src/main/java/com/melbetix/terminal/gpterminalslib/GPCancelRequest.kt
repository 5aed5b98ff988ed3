/*
 * Cancel request body whose Gson @SerializedName keys set the JSON field names, pairing operation
 * and amount with the host transaction ID, terminal ID, last four PAN digits, sequence number and
 * original date.
 */
package com.melbetix.terminal.gpterminalslib

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.UUID

/**
 * TransactionID becomes a new random UUID string unless one is passed, and copy() keeps the
 * existing ID.
 */
data class GPCancelRequest (
    @SerializedName("Operation") @Operation val operation: String,
    @SerializedName("Amount") val amount: BigDecimal,
    @SerializedName("TransactionID") val transactionId: String = UUID.randomUUID().toString(),
    @SerializedName("HostTransID") val hostTransId: String,
    @SerializedName("TerminalID") val terminalId: String,
    @SerializedName("Last4PANnumber") val last4PanNumber: String,
    @SerializedName("SequenceNumber") val sequenceNumber: String,
    @SerializedName("OriginalDate") val originalDate: String
)
