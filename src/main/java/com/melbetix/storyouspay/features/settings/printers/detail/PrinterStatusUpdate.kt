/*
 * Forwards each printer status it receives to the fragment's updatePrinterState, as a suspend
 * callable object.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus

class PrinterStatusUpdate(private val fragment: PrinterDetailFragment) {
    suspend operator fun invoke(status: PrinterStatus) {
        fragment.updatePrinterState(status)
    }
}
