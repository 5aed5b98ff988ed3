/*
 * Payment request body serialized by Gson under the @SerializedName keys, carrying operation,
 * amount, numeric currency code and control value.
 */
package com.melbetix.terminal.gpterminalslib

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.UUID

/**
 * Omitting TransactionID gives each instance a new random UUID, and copy() reuses the current one.
 */
data class GPPaymentRequest (
    @SerializedName("Operation") @Operation val operation: String,
    @SerializedName("Amount") val amount: BigDecimal,
    @SerializedName("CurrencyCode") val currency: Int,
    @SerializedName("TransactionID") val transactionId: String = UUID.randomUUID().toString(),
    @SerializedName("Control") val control: Int
)
