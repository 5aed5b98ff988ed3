/*
 * A checkout payment either started or failed to start with an integer reason.
 */
package com.melbetix.storyouspay.features.checkout

sealed interface CheckoutPaymentResult {
    class FailedToStart(@Suppress("unused") val reason: Int) : CheckoutPaymentResult

    data object PaymentStarted : CheckoutPaymentResult
}
