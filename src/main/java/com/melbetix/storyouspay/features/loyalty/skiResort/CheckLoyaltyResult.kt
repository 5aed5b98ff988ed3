/*
 * Response of the check call, carrying customer details and the discount.
 */
package com.melbetix.storyouspay.features.loyalty.skiResort

import java.math.BigDecimal
import java.util.Date

/**
 * id, name and surname build the customer; sale builds the percentage benefit.
 */
data class CheckLoyaltyResult(
    val valid: Boolean,
    val date: Date,
    /** Sale in % */
    val sale: BigDecimal,
    val id: String,
    val name: String,
    val surname: String,
    val email: String,
    val phone: String,
    val street: String?,
    val city: String?,
    val zip: String?,
    override val error: String?
) : ErrorResponse
