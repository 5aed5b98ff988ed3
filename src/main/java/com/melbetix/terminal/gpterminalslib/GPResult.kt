/*
 * Holds one transaction response parsed by Gson, which matches each JSON key given in
 * @SerializedName, such as "Result" or "HostTransID", to a property. Renaming a Kotlin property
 * keeps parsing working, but editing a key string stops that field from being filled. Amount is
 * read as a BigDecimal, so the decimal value is kept exactly.
 */
package com.melbetix.terminal.gpterminalslib

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Only message is declared nullable, but Gson does not apply Kotlin null checks, so a key missing
 * from the JSON can still leave a non-null property null.
 */
data class GPResult(
    @SerializedName(value = "Result")
    @com.melbetix.terminal.gpterminalslib.Result
    val result: Int,
    @SerializedName(value = "RespMessage")
    val message: String?,
    @SerializedName(value = "CustomerReceipt")
    val customerReceipt: String,
    @SerializedName(value = "MerchantReceipt")
    val merchantReceipt: String,
    @SerializedName(value = "Amount")
    val amount: BigDecimal,
    @SerializedName(value = "AuthCode")
    val authCode: String,
    @SerializedName(value = "BIN")
    val bin: String,
    @SerializedName(value = "CardBrand")
    val cardBrand: String,
    @SerializedName(value ="HostRC")
    val hostRC: String,
    @SerializedName(value ="Signature")
    val signature: String,
    @SerializedName(value ="TransactionID")
    val transactionId: String,
    @SerializedName(value ="HostTransID")
    val hostTransId: String,
    @SerializedName(value ="TerminalID")
    val terminalId: String,
    @SerializedName(value ="MaskedPAN")
    val maskedPan: String,
    @SerializedName(value ="SequenceNumber")
    val sequenceNumber: String,
)
