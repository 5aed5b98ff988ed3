/*
 * Renders the delete-confirmation dialog for a printer as a callable composable object. It passes
 * the printer name, the expected confirmation text, the shared enabled state, the product count
 * and the optional delegate name to DeleteConfirmPrinterDialog. Dismissal is wired to the
 * fragment, and submitted input goes to DeleteConfirmInputHandler.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter

class DeleteConfirmDialogContent(private val printer: DevicePrinter,
                                 private val confirmationText: String,
                                 private val dialogEnabled: MutableState<Boolean>,
                                 private val productCount: Int,
                                 private val delegateName: String?,
                                 private val fragment: PrinterDetailFragment,
                                 private val delegatePrinterId: String
) {
    @Composable
    operator fun invoke() {
        // The same dialogEnabled state goes to both the dialog and the input handler, so the
        // handler can disable the dialog while a delete runs and the job can enable it again.
        DeleteConfirmPrinterDialog(
            printer.name,
            confirmationText,
            dialogEnabled,
            productCount,
            delegateName,
            PrinterDialogDismissAction(fragment),
            DeleteConfirmInputHandler(confirmationText, dialogEnabled, fragment, printer, delegatePrinterId)
        )
    }
}
