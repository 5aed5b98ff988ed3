/*
 * Loyalty error raised when no customer is found, with optional message and cause.
 */
package com.melbetix.storyouspay.features.loyalty

class CustomerNotFoundException constructor(
    override val message: String? = null,
    override val cause: Throwable? = null
) : LoyaltyException()
