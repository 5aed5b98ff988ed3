/*
 * A started payment emits a paymentStarted event and logs; a failure to start toasts the reason,
 * clears the loading overlay and reshows the dialog; other results are ignored.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.viewmodel.events.ViewModelEvent

class PaymentResultHandler(
    private val result: CheckoutPaymentResult,
    private val fragment: CheckoutDialogFragment
) {
    operator fun invoke() {
        if (result is CheckoutPaymentResult.PaymentStarted) {
            fragment.emit(ViewModelEvent("paymentStarted"))
            CheckoutDialogFragment.timber.i("Payment call finished")
        } else if (result is CheckoutPaymentResult.FailedToStart) {
            // Without a context, the failure branch does nothing at all.
            fragment.context?.let {
                Toaster.showLong(it, result.reason)
                fragment.checkoutLoadingOverlay.value = false
                fragment.dialog?.show()
            }
        }
    }
}
