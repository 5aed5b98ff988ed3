/*
 * Loyalty error raised when no benefit is found, with optional message and cause.
 */
package com.melbetix.storyouspay.features.loyalty

class BenefitNotFoundException constructor(
    override val message: String? = null,
    override val cause: Throwable? = null
) : LoyaltyException()
