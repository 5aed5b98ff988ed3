/*
 * Handles a new printer name entered in a settings preference: it logs the old and new names,
 * marks the preference as loading and asks the fragment's printer view model to edit only the
 * name, passing null for the address. On success it shows the printer's name, sets the fragment's
 * navigation again from its breadcrumbs and marks the preference OK. On failure it marks the
 * preference FAILED and, if the fragment is attached, offers a retry dialog.
 */
package com.melbetix.storyouspay.features.settings.printers

import androidx.compose.ui.res.stringResource
import com.melbetix.designcompose.components.StoryMessageDialog
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.ThemeHelper

class PrinterDetailFragmentNameUpdate(private val printer: DevicePrinter,
                                      private val preference: LoadingIconDialogPreference,
                                      private val fragment: PrinterDetailFragment): (String) -> Unit {
    override fun invoke(name: String) {
        MelbetixLog.uiButton("Name update (${printer.name} -> $name)")
        preference.widgetState = LoadingIconDialogPreference.WidgetState.LOADING
        fragment.printerViewModel.editPrinter(printer, name, null,
            {
                // The value is read from printer.name, not the typed name, so the preference shows
                // whatever name the printer holds when this callback runs.
                preference.value = printer.name
                fragment.setNavigation(fragment, fragment.breadCrumbs)
                preference.widgetState = LoadingIconDialogPreference.WidgetState.OK
            },
            {
                preference.widgetState = LoadingIconDialogPreference.WidgetState.FAILED
                // With no braces, this check guards only the showDialog call, so a detached
                // fragment keeps just the FAILED state.
                if (fragment.isAdded)
                    fragment.showDialog(fragment) {
                        ThemeHelper.ComposeTheme {
                            StoryMessageDialog(
                                title = stringResource(R.string.preferences_printer_update_failed),
                                onDismiss = { fragment.dismissDialog(fragment) },
                                text = stringResource(R.string.preferences_printer_update_failed_message),
                                confirmText = stringResource(R.string.try_again),
                                onConfirm = {
                                    preference.onSaveValue.invoke(name)
                                    fragment.dismissDialog(fragment)
                                }
                            )
                        }
                    }
            })
    }
}
