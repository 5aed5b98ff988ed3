/*
 * Stores the chosen payment in a shared Compose state, usable wherever a (Payment) -> Unit
 * callback is expected.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.runtime.MutableState

import com.melbetix.storyouspay.checkout.Payment

internal class SelectPaymentToCancel(
    private val paymentToCancelState: MutableState<Payment?>
) : (Payment) -> Unit {

    override fun invoke(payment: Payment) {
        // Overwrites any earlier pick, and Compose readers of this state recompose with the new
        // payment.
        this.paymentToCancelState.value = payment
    }

}
