/*
 * Converts a check result into the app's loyalty customer and benefit.
 */
package com.melbetix.storyouspay.features.loyalty.skiResort

import com.melbetix.storyouspay.model.checkout.benefits.LoyaltyBenefitType
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer

fun CheckLoyaltyResult.toLoyaltyCustomer() = LoyaltyCustomer(id, name, surname)

/**
 * A percentage discount keyed by the customer id; toPlainString turns a sale of 1E+1 into "10".
 */
fun CheckLoyaltyResult.toLoyaltyBenefit() = LoyaltyBenefit(
    id,
    LoyaltyBenefitType.DISCOUNT_PERCENTAGE,
    sale.toPlainString(),
    0
)
