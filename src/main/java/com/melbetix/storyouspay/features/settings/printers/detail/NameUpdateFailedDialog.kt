/*
 * Supplies the Compose content of the rename failure dialog, which uses the same header, message
 * and button strings as the address failure dialog. Closing it only dismisses it. Confirming
 * resubmits the same name and then dismisses it.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melbetix.designcompose.components.StoryMessageDialog
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference

internal class NameUpdateFailedDialog(
    private val fragment: PrinterDetailFragment,
    private val preference: LoadingIconDialogPreference,
    private val newName: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each call builds new dismiss and retry callbacks from the fragment, preference and name
        // this instance holds.
        StoryMessageDialog(
            headerText = stringResource(R.string.preferences_printer_update_failed),
            onClose = NameUpdateFailedDismiss(fragment),
            message = stringResource(R.string.preferences_printer_update_failed_message),
            confirmText = stringResource(R.string.try_again),
            onConfirm = NameUpdateFailedRetry(preference, newName, fragment)
        )
    }
}
