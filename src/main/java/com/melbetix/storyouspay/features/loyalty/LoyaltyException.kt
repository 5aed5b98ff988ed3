/*
 * Sealed Throwable base for loyalty errors; since it extends Throwable, catch (e: Exception) does
 * not catch these errors.
 */
package com.melbetix.storyouspay.features.loyalty

sealed class LoyaltyException constructor(
    override open val message: String? = null,
    override open val cause: Throwable? = null
) : Throwable()
