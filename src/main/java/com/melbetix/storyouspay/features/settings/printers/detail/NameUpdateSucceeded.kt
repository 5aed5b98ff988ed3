/*
 * Success callback for a rename. It writes the printer's name into the preference and refreshes
 * the fragment's navigation with its breadcrumbs. Only after both steps does it mark the widget
 * OK.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference

internal class NameUpdateSucceeded(
    private val preference: LoadingIconDialogPreference,
    private val printer: DevicePrinter,
    private val fragment: PrinterDetailFragment,
) : () -> Unit {
    override fun invoke() {
        preference.value = printer.name
        with(fragment) {
            fragment.setNavigation(fragment.breadCrumbs)
        }
        preference.setWidgetState(LoadingIconDialogPreference.WidgetState.OK)
    }
}
