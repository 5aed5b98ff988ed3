/*
 * Takes a newly entered printer address and logs it. It puts the preference into its loading state
 * and asks the printer view model to edit the printer. Success is wired to AddressUpdateSucceeded
 * and failure to AddressUpdateFailedAction.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.utils.MelbetixLog

internal class AddressUpdateHandler(
    private val preference: LoadingIconAddressDialogPreference,
    private val fragment: PrinterDetailFragment,
    private val printer: DevicePrinter,
) : (String) -> Unit {
    override fun invoke(newAddress: String) {
        MelbetixLog.uiButton("Address update ($newAddress)")

        // Loading is set before the request, so the widget shows the edit as pending until one of
        // the callbacks sets OK or FAILED.
        preference.setWidgetState(LoadingIconDialogPreference.WidgetState.LOADING)
        fragment.printerViewModel.editPrinter(
            printer = printer,
            address = newAddress,
            onSuccess = AddressUpdateSucceeded(preference, printer),
            onFailure = AddressUpdateFailedAction(preference, fragment, newAddress)
        )
    }
}
