/*
 * Handles a failed printer address save. It marks the preference widget FAILED and then opens the
 * retry dialog, which keeps the rejected address so it can be sent again.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference

internal class AddressUpdateFailedAction(
    private val preference: LoadingIconAddressDialogPreference,
    private val fragment: PrinterDetailFragment,
    private val newAddress: String,
) : () -> Unit {
    override fun invoke() {
        preference.setWidgetState(LoadingIconDialogPreference.WidgetState.FAILED)
        // When the fragment is no longer attached, no dialog is shown and only the widget state
        // changes.
        if (fragment.isAdded) {
            with(fragment) {
                fragment.showDialog(
                    dialogName = "Change printer address failed",
                    action = AddressUpdateFailedDialog(fragment, preference, newAddress)
                )
            }
        }
    }
}
