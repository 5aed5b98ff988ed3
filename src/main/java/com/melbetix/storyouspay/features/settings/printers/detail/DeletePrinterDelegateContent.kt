/*
 * Renders the dialog for choosing which printer takes over from the one being deleted, given the
 * candidate list and the product count. Dismissal goes to the fragment, and a pick goes to
 * DelegateSelectedHandler, which moves on to the delete confirmation.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.compose.runtime.Composable
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter

class DeletePrinterDelegateContent(private val printer: DevicePrinter,
                                   private val printerList: List<AssignedPrinterDefinition>,
                                   private val productCount: Int,
                                   private val fragment: PrinterDetailFragment
) {
    @Composable
    operator fun invoke() {
        // productCount goes both to this dialog and to the handler, so the confirmation step shows
        // the same count.
        SelectDelegatePrinterDialog(
            printer.name,
            printerList,
            productCount,
            PrinterDialogDismissAction(fragment),
            DelegateSelectedHandler(fragment, printer, productCount)
        )
    }
}
