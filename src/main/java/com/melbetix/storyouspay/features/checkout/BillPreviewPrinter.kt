/*
 * Prints a bill preview for the checkout and then hides the overlay on the preview button. It
 * waits for the view model's init job, fills the pay data with the view model's prices and no
 * payment method, checks for cancellation, then prints. The extension function runs this in the
 * caller's scope.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class BillPreviewPrinter(private val viewModel: CheckoutDialogModel, private val fragment: CheckoutDialogFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null job skips the wait. Otherwise psContainer and payData are read only after
        // initialization finishes.
        viewModel.asyncInitJob?.join()
        val psContainer = viewModel.psContainer
        val preprocessedPayData = fragment.fillPayData(
            inPayData = PayDataStorage(viewModel.payData),
            psContainer = psContainer,
            paymentMethod = PaymentMethod.NULL,
            FillPayDataUseCase.Params(
                price = viewModel.price,
                nonDiscountablePrice = viewModel.nonDiscountablePrice,
                voucherPrice = viewModel.voucherPrice)
        )
        // If the scope was cancelled while the pay data was being filled, this throws, so nothing
        // prints and the overlay stays shown.
        scope.ensureActive()
        fragment.printBillPreview(preprocessedPayData, psContainer)
        fragment.binding.printBillPreview.showOverlay(false)
    }
}

/**
 * Prints the bill preview of the checkout and hides the button's overlay when done.
 */
internal suspend fun CoroutineScope.printBillPreviewFlow(viewModel: CheckoutDialogModel, fragment: CheckoutDialogFragment) =
    BillPreviewPrinter(viewModel, fragment)(this)
