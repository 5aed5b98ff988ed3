/*
 * Success callback for an address edit. It copies the printer's address into the preference, using
 * an empty string when the address is null, and then marks the widget OK.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference

internal class AddressUpdateSucceeded(
    private val preference: LoadingIconAddressDialogPreference,
    private val printer: DevicePrinter,
) : () -> Unit {
    override fun invoke() {
        preference.value = printer.address ?: ""
        preference.setWidgetState(LoadingIconDialogPreference.WidgetState.OK)
    }
}
