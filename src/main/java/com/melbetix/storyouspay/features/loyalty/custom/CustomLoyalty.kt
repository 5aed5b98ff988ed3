package com.melbetix.storyouspay.features.loyalty.custom

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.loyalty.Loyalty
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer
import java.math.BigDecimal

/**
 * A simple implementation of [Loyalty] that passes the customer id through without a benefit.
 * The loyalty is configured when "passCustomerIdToApi" feature flag is enabled.
 */
class CustomLoyalty : Loyalty {

    override suspend fun isConfigured(): Boolean {
        return FeatureFlagging.isEnabled("passCustomerIdToApi")
    }

    /**
     * The id comes back wrapped in a LoyaltyCustomer, and the benefit is always null, so price
     * never changes anything here.
     */
    override suspend fun validateLoyalty(id: String, price: BigDecimal): Pair<LoyaltyCustomer, LoyaltyBenefit?> {
        return Pair(LoyaltyCustomer(id), null)
    }

    /**
     * This does nothing because no benefit is ever granted, so there is nothing to consume.
     */
    override suspend fun applyLoyalty(id: String, price: BigDecimal) {
        // nothing to apply
    }
}
