/*
 * Callback that hands each barcode string straight to the fragment's notifyScannedBarcode.
 */
package com.melbetix.storyouspay.features.checkout

class BarcodeScanListener(private val fragment: CheckoutDialogFragment) : (String) -> Unit {
    override fun invoke(barcode: String) {
        fragment.notifyScannedBarcode(barcode)
    }
}
