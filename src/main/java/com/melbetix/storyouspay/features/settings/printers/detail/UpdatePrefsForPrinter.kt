/*
 * Refreshes the fragment's preference screen from a printer by passing both to
 * updatePrefsByPrinter, as a suspend callable object.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter

class UpdatePrefsForPrinter(private val fragment: PrinterDetailFragment) {
    suspend operator fun invoke(printer: DevicePrinter) {
        fragment.updatePrefsByPrinter(fragment.preferenceScreen, printer)
    }
}
