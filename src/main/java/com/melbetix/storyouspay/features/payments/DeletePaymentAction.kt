/*
 * Deletes one fixed payment and then clears the shared payment-to-cancel state.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.runtime.MutableState

import com.melbetix.storyouspay.checkout.Payment

private class DeletePaymentAction(
    private val delete: (Payment) -> Unit,
    private val payment: Payment,
    private val paymentToCancelState: MutableState<Payment?>
) : () -> Unit {

    override fun invoke() {
        // Delete runs first, so the selection stays set while delete executes.
        delete(payment)
        paymentToCancelState.value = null
    }

}
