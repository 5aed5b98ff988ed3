package com.melbetix.storyouspay.offlineConn.model

import java.math.BigDecimal

/**
 * Payment bill loyalty item.
 * Specifies referenced item and count for which bonus is claimed.
 */
data class PsChunkBillLoyaltyItem(
    val psItemCode: String,
    val itemId: String?,
    val count: BigDecimal,
)
