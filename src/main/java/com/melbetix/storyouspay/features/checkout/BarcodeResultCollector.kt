/*
 * Forwards every string emitted by a collected flow to the checkout fragment's
 * notifyScannedBarcode, unfiltered.
 */
package com.melbetix.storyouspay.features.checkout

import kotlinx.coroutines.flow.FlowCollector

class BarcodeResultCollector(private val fragment: CheckoutDialogFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.notifyScannedBarcode(value)
    }
}
