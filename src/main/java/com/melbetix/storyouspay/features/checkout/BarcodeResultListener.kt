package com.melbetix.storyouspay.features.checkout

class BarcodeResultListener(private val fragment: CheckoutDialogFragment) {
    suspend operator fun invoke() {
        // Suspends while collecting; every result is forwarded through BarcodeResultCollector.
        fragment.barcodeCollector.result.collect(BarcodeResultCollector(fragment))
    }
}
