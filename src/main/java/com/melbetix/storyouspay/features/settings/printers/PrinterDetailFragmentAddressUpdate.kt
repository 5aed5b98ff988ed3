/*
 * Handles a new printer address entered in a settings preference: it logs the entry, marks the
 * preference as loading and asks the fragment's printer view model to edit the printer with only
 * an address, passing null for the name. The success callback refreshes the shown value and marks
 * the preference OK. The failure callback marks it FAILED and, if the fragment is attached, offers
 * a retry dialog.
 */
package com.melbetix.storyouspay.features.settings.printers

import androidx.compose.ui.res.stringResource
import com.melbetix.designcompose.components.StoryMessageDialog
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.ThemeHelper

class PrinterDetailFragmentAddressUpdate ( private val printer: DevicePrinter,
                                           private val preference: LoadingIconAddressDialogPreference,
                                           private val fragment: PrinterDetailFragment): (String) -> Unit {
    override fun invoke(address: String) {
        MelbetixLog.uiButton("Address update ($address)")
        preference.widgetState = LoadingIconDialogPreference.WidgetState.LOADING
        fragment.printerViewModel.editPrinter(printer, null, address,
            {
                // The shown value is read back from printer rather than taken from the typed
                // address, and a null address shows as an empty string.
                preference.value = printer.address ?: ""
                preference.widgetState = LoadingIconDialogPreference.WidgetState.OK
            },
            {
                preference.widgetState = LoadingIconDialogPreference.WidgetState.FAILED

                // The dialog is skipped when the fragment is no longer added, so a failure that
                // arrives after leaving the screen only leaves the FAILED state.
                if (fragment.isAdded) {
                    fragment.showDialog(fragment) {
                        ThemeHelper.ComposeTheme {
                            // Try again passes the same address to the preference's save callback
                            // and then closes the dialog.
                            StoryMessageDialog(
                                title = stringResource(R.string.preferences_printer_update_failed),
                                onDismiss = { fragment.dismissDialog(fragment) },
                                text = stringResource(R.string.preferences_printer_update_failed_message),
                                confirmText = stringResource(R.string.try_again),
                                onConfirm = {
                                    preference.onSaveValue.invoke(address)
                                    fragment.dismissDialog(fragment)
                                }
                            )
                        }
                    }
                }
            })
    }
}
