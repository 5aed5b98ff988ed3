/*
 * Passes each emitted code to notifyScannedBarcode, but drops codes that arrive while the checkout
 * loading overlay is shown.
 */
package com.melbetix.storyouspay.features.checkout

import kotlinx.coroutines.flow.FlowCollector

class ScannedCodeCollector(private val fragment: CheckoutDialogFragment) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!fragment.checkoutLoadingOverlay.value) {
            fragment.notifyScannedBarcode(value)
        }
    }

}
