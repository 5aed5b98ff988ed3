/*
 * Supplies the Compose content of the address failure dialog, with text taken from string
 * resources. Closing the dialog just dismisses it. Confirming sends the same address back through
 * the preference and then dismisses the dialog.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melbetix.designcompose.components.StoryMessageDialog
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference

internal class AddressUpdateFailedDialog(
    private val fragment: PrinterDetailFragment,
    private val preference: LoadingIconAddressDialogPreference,
    private val newAddress: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each call builds new dismiss and retry callbacks from the fragment, preference and
        // address this instance holds.
        StoryMessageDialog(
            headerText = stringResource(R.string.preferences_printer_update_failed),
            onClose = AddressUpdateFailedDismiss(fragment),
            message = stringResource(R.string.preferences_printer_update_failed_message),
            confirmText = stringResource(R.string.try_again),
            onConfirm = AddressUpdateFailedRetry(preference, newAddress, fragment)
        )
    }
}
