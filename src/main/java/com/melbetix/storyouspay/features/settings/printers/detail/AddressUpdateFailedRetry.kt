/*
 * Retries a failed address change by passing the same address back to the preference's save hook,
 * then closes the failure dialog.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference

internal class AddressUpdateFailedRetry(
    private val preference: LoadingIconAddressDialogPreference,
    private val newAddress: String,
    private val fragment: PrinterDetailFragment,
) : () -> Unit {
    override fun invoke() {
        preference.onSaveValue(newAddress)
        with(fragment) {
            fragment.dismissDialog()
        }
    }
}
