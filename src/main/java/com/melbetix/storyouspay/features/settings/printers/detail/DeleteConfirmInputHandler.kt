/*
 * Checks the text a user typed to confirm a printer deletion. A mismatch only logs and returns,
 * leaving the dialog open. On an exact match it disables the dialog and launches
 * DeleteConfirmedPrinterJob on the main dispatcher, which later re-enables or closes the dialog.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.compose.runtime.MutableState
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteConfirmInputHandler(private val confirmationText: String,
                                private val dialogEnabled: MutableState<Boolean>,
                                private val fragment: PrinterDetailFragment,
                                private val printer: DevicePrinter,
                                private val delegatePrinterId: String
) : (String) -> Unit {
    override fun invoke(confirmationInput: String) {
        MelbetixLog.uiButton("Delete printer confirm (text: $confirmationInput)")

        //user did not enter correct input, do not delete
        if (confirmationText != confirmationInput) return

        // This runs before the launch so that further submissions are blocked until the job
        // finishes. The comparison above is case-sensitive, so "delete" does not match "Delete".
        dialogEnabled.value = false
        //keep the dialog disabled while the delete runs
        CoroutineScope(Dispatchers.Main).launch {
            // A new scope is created for each confirmation, and the job runs on the main thread,
            // where it touches the fragment and the Compose state.
            DeleteConfirmedPrinterJob(fragment, printer, delegatePrinterId, dialogEnabled).invoke()
        }
    }
}
