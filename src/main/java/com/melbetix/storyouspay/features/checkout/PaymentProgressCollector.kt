/*
 * Passes each payment progress emission, a nullable pair of pay data and an integer, to the
 * fragment together with the view model.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

private class PaymentProgressCollector<T>(
    private val fragment: CheckoutDialogFragment,
    private val viewModel: CheckoutDialogModel,
) : FlowCollector<Pair<PayDataStorage, Int>?> {
    override suspend fun emit(value: Pair<PayDataStorage, Int>?) {
        fragment.onPaymentProgressStateChanged(value, viewModel)
    }
}
