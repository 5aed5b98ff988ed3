package com.melbetix.storyouspay.features.loyalty.skiResort

import java.math.BigDecimal

/** Data class for ski resort loyalty requests */
data class SkiLoyaltyRequest(
    val user: String,
    val pass: String,
    val price: BigDecimal,
    val data: String,
    /** Should be 1 to get loyalty details. */
    val detail: Int?,
    /** Should be 1 here for base64 return data. */
    val base64: Int = 1
)
