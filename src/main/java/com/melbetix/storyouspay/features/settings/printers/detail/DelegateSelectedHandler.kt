/*
 * Handles the choice of a delegate printer. It logs the pick, closes the current dialog, and then
 * asks the fragment to open the delete confirmation for the original printer, passing the
 * delegate's id and name and the product count.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.utils.MelbetixLog

class DelegateSelectedHandler(private val fragment: PrinterDetailFragment,
                              private val printer: DevicePrinter,
                              private val productCount: Int
) : (String, String) -> Unit {
    override fun invoke(delegatePrinterId: String, delegateName: String) {
        MelbetixLog.uiButton("Delegate selected: $delegatePrinterId, name: $delegateName")
        // The selection dialog is dismissed before the confirmation dialog is requested, so the
        // confirmation replaces it.
        with(fragment) { dismissDialog() }
        fragment.deleteConfirmationDialog(printer, delegatePrinterId, productCount, delegateName)
    }
}
