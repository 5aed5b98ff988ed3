/*
 * Loyalty error for a failed benefit application, with optional message and cause.
 */
package com.melbetix.storyouspay.features.loyalty

class ApplyBenefitFailedException constructor(
    override val message: String? = null,
    override val cause: Throwable? = null
) : LoyaltyException()
