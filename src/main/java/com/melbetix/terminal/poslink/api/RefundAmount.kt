/*
 * Refund amount as an integer BigInteger total, sent under the key "total_amount", plus a currency
 * string.
 */
package com.melbetix.terminal.poslink.api

import com.google.gson.annotations.SerializedName
import java.math.BigInteger

data class RefundAmount(
    @SerializedName("total_amount")
    val totalAmount: BigInteger,
    val currency: String
)
