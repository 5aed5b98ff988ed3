/*
 * Takes a new printer name and logs both the old and new names. It puts the preference into its
 * loading state and asks the view model to rename the printer. NameUpdateSucceeded and
 * NameUpdateFailedAction handle the two outcomes.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.utils.MelbetixLog

internal class NameUpdateHandler(
    private val printer: DevicePrinter,
    private val preference: LoadingIconDialogPreference,
    private val fragment: PrinterDetailFragment,
) : (String) -> Unit {
    override fun invoke(newName: String) {
        MelbetixLog.uiButton("Name update (${printer.name} -> ${newName})")

        // Set before the request, so the loading state shows until a callback replaces it with OK
        // or FAILED.
        preference.setWidgetState(LoadingIconDialogPreference.WidgetState.LOADING)
        fragment.printerViewModel.editPrinter(
            printer = printer,
            name = newName,
            onSuccess = NameUpdateSucceeded(preference, printer, fragment),
            onFailure = NameUpdateFailedAction(preference, fragment, newName)
        )
    }
}
