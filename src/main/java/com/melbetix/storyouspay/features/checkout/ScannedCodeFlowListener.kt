package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub

class ScannedCodeFlowListener(private val fragment: CheckoutDialogFragment) {
    suspend operator fun invoke() {
        // Suspends while collecting; each scanned code goes to ScannedCodeCollector.
        USBSerialDeviceHub.barcodeReader.scannedCodeFlow.collect(
            ScannedCodeCollector(fragment)
        )
    }
}

/**
 * While the checkout is resumed, codes of the USB barcode reader go to the checkout.
 */
internal suspend fun collectResumedState(fragment: CheckoutDialogFragment) = ScannedCodeFlowListener(fragment)()
