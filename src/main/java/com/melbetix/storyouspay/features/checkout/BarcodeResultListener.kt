package com.melbetix.storyouspay.features.checkout

class BarcodeResultListener(private val fragment: CheckoutDialogFragment) {
    suspend operator fun invoke() {
        // Suspends while collecting; every result is forwarded through BarcodeResultCollector.
        fragment.barcodeCollector.result.collect(BarcodeResultCollector(fragment))
    }
}

/**
 * While the checkout is started, barcodes typed by a keyboard-wedge scanner go to the checkout.
 */
internal suspend fun collectStartedState(fragment: CheckoutDialogFragment) = BarcodeResultListener(fragment)()
