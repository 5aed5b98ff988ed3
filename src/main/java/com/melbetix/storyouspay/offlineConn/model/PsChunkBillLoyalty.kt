package com.melbetix.storyouspay.offlineConn.model

/**
 * User's loyalty settings.
 */
data class PsChunkBillLoyalty(
    val customerId: String,
    val benefitId: String? = null,
    val loyaltyType: String? = null,
    val items: List<PsChunkBillLoyaltyItem>? = null,
)
