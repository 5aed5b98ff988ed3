/*
 * Performs a confirmed printer deletion through the fragment's view model and shows the outcome.
 * When the suspend delete returns, it acts only if the fragment is still attached and has a
 * context. Success dismisses the dialog and navigates back, and the IOError, GeneralError and
 * ServerError results each show a long toast with their own message. The dialog is re-enabled in
 * that attached branch, and if the fragment has gone, the dialog is only dismissed.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.compose.runtime.MutableState
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.DeletePrinterUseCase
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter

class DeleteConfirmedPrinterJob(private val fragment: PrinterDetailFragment,
                                private val printer: DevicePrinter,
                                private val delegatePrinterId: String,
                                private val dialogEnabled: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val result = fragment.printerViewModel.deletePrinter(printer, delegatePrinterId)
        val context = fragment.context
        // The delete can finish after the user has left the screen, so attachment is checked
        // before any toast or navigation.
        if (fragment.isAdded && context != null) {
            if (result is DeletePrinterUseCase.Result.Success) {
                with(fragment) { dismissDialog() }
                with(fragment) { navigateBack() }
            } else if (result is DeletePrinterUseCase.Result.IOError) {
                Toaster.showLong(context, R.string.server_connect_error)
            } else if (result is DeletePrinterUseCase.Result.GeneralError) {
                Toaster.showLong(context, R.string.unknown_error)
            } else if (result is DeletePrinterUseCase.Result.ServerError) {
                Toaster.showLong(context, R.string.server_http_error)
            }
            // This also runs after success, so the enabled state is restored even when the dialog
            // was just dismissed. A result that matches none of the branches shows nothing but
            // still re-enables the dialog.
            dialogEnabled.value = true
        } else {
            with(fragment) { dismissDialog() }
        }
    }
}
