/*
 * Suspending delete step. It asks the view model for the printer list without this printer and
 * clears the preference's loading indicator. If no list comes back, it shows a failure toast;
 * otherwise it hands the printer and the remaining list to the fragment for deletion.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import kotlinx.coroutines.CoroutineScope

internal class DeletePrinterAction(
    private val fragment: PrinterDetailFragment,
    private val printer: DevicePrinter,
    private val preference: LoadingIconViewPreference,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        val printers = fragment.printerViewModel.getPrinterListExcept(printer)
        // Cleared before the branch, so the indicator stops whether the list lookup succeeds or
        // returns null.
        preference.isWidgetLoading = false

        if (printers == null) {
            Toaster.showLong(fragment.requireContext(), R.string.printer_automated_failed)
        } else {
            fragment.deletePrinter(printer, printers)
        }
    }
}
