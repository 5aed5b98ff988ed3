/*
 * Retries a failed rename by passing the same name back to the preference's save hook, then closes
 * the failure dialog.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference

internal class NameUpdateFailedRetry(
    private val preference: LoadingIconDialogPreference,
    private val newName: String,
    private val fragment: PrinterDetailFragment,
) : () -> Unit {
    override fun invoke() {
        preference.onSaveValue(newName)
        with(fragment) {
            fragment.dismissDialog()
        }
    }
}
