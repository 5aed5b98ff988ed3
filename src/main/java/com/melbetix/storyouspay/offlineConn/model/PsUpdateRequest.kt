/*
 * Carries one update with a nonce, timestamp, optional action, optional grouped nonces and
 * required chunk data.
 */
package com.melbetix.storyouspay.offlineConn.model

import com.google.gson.annotations.SerializedName

data class PsUpdateRequest(
    val nonce: String,
    val timestamp: Long,
    @SerializedName("do")
    val doAction: String?,
    val groupedNonces: List<String>?,
    val data: PsUpdateData
)
