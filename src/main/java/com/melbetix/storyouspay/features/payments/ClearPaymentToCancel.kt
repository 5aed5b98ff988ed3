/*
 * Callback that sets the shared payment-to-cancel state back to null, which leaves no payment
 * selected for cancellation.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.runtime.MutableState

import com.melbetix.storyouspay.checkout.Payment

private class ClearPaymentToCancel(
    private val paymentToCancelState: MutableState<Payment?>
) : () -> Unit {

    override fun invoke() {
        paymentToCancelState.value = null
    }

}
