/*
 * Handles a failed printer rename. It marks the preference FAILED and, while the fragment is
 * attached, opens the retry dialog that keeps the rejected name.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference

internal class NameUpdateFailedAction(
    private val preference: LoadingIconDialogPreference,
    private val fragment: PrinterDetailFragment,
    private val newName: String,
) : () -> Unit {
    override fun invoke() {
        preference.setWidgetState(LoadingIconDialogPreference.WidgetState.FAILED)
        // A detached fragment gets no dialog; only the widget state changes.
        if (fragment.isAdded) {
            with(fragment) {
                fragment.showDialog(
                    dialogName = "Change printer name failed",
                    action = NameUpdateFailedDialog(fragment, preference, newName)
                )
            }
        }
    }
}
