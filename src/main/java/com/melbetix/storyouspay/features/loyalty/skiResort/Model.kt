/*
 * Builders for the two request kinds sent to one endpoint.
 */
package com.melbetix.storyouspay.features.loyalty.skiResort

import java.math.BigDecimal

/**
 * Sets detail to 1 to receive loyalty details.
 */
fun CheckLoyaltyRequest(
    user: String,
    pass: String,
    price: BigDecimal,
    data: String
) = SkiLoyaltyRequest(user, pass, price, data, 1)

/**
 * Leaves detail null.
 */
fun ApplyLoyaltyRequest(
    user: String,
    pass: String,
    price: BigDecimal,
    data: String
) = SkiLoyaltyRequest(user, pass, price, data, null)
