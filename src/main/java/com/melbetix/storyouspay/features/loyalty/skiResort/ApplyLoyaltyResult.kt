/*
 * Response of the apply call; error holds any failure message.
 */
package com.melbetix.storyouspay.features.loyalty.skiResort

data class ApplyLoyaltyResult(
    val data: String,
    override val error: String?
) : ErrorResponse
