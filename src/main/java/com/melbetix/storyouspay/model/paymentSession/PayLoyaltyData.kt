/*
 * Mutable loyalty record needing only a customer id; @JvmOverloads lets Java callers omit the
 * rest, which default to null and a fresh empty PaymentItemList.
 */
package com.melbetix.storyouspay.model.paymentSession

import com.melbetix.storyouspay.model.checkout.benefits.LoyaltyBenefitType
import com.melbetix.storyouspay.structures.PaymentItemList

data class PayLoyaltyData @JvmOverloads constructor(
    var customerId: String,
    var benefitId: String? = null,
    var loyaltyType: LoyaltyBenefitType? = null,
    var items: PaymentItemList = PaymentItemList(),
)
