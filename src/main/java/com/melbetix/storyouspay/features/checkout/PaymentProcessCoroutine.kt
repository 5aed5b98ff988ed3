/*
 * Runs one checkout payment as a suspending sequence. It waits for the model's async setup, builds
 * fill parameters from the model's three prices and has the fragment fill pay data for the chosen
 * payment method. It then runs the checkout with the long-click flag and passes the result to
 * PaymentResultHandler on the main dispatcher. runPaymentProcess supplies the coroutine scope.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.model.PaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class PaymentProcessCoroutine(
    private val model: CheckoutDialogModel,
    private val fragment: CheckoutDialogFragment,
    private val paymentMethod: PaymentMethod,
    private val longClick: Boolean
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits for any pending init job so the prices, container and pay data read below are its
        // output; a null job skips the wait.
        model.asyncInitJob?.join()
        val price = model.price
        val beveragePrice = model.nonDiscountablePrice
        val voucherPrice = model.voucherPrice
        val params = FillPayDataUseCase.Params(
            price,
            beveragePrice,
            voucherPrice
        )
        val psContainer = model.psContainer
        val payData = model.payData
        val payDataStorage = fragment.fillPayData(payData, psContainer, paymentMethod, params)

        val result = fragment.checkoutPayment(payDataStorage, psContainer, longClick)

        // The main dispatcher comes from the scope's provider.
        withContext(scope.getProvider().main) {
            PaymentResultHandler(result, fragment).invoke()
        }
    }
}

/**
 * Fills the pay data and starts the checkout payment with [paymentMethod].
 */
suspend fun CheckoutDialogModel.runPaymentProcess(
    fragment: CheckoutDialogFragment,
    paymentMethod: PaymentMethod,
    longClick: Boolean
) = coroutineScope {
    // Passing the coroutineScope receiver means the call suspends until payment and result
    // handling both finish.
    PaymentProcessCoroutine(this@runPaymentProcess, fragment, paymentMethod, longClick)(this)
}
