/*
 * Completes a payment immediately, with no dialog and no change to the payment data, reporting
 * success to the listener as soon as executePayment runs.
 */
package com.melbetix.storyouspay.model.checkout

import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

class DefaultPaymentExecutor(listener: ExecutionCallbacks) : BasePaymentExecutor(listener) {

    override suspend fun executePayment(psContainer: PSContainer?, payData: PayDataStorage, price: Price, params: Map<String, Boolean>) {
        //there must be additional logic for each used PaymentExecutor
        onSuccess(psContainer, payData)
    }

}
