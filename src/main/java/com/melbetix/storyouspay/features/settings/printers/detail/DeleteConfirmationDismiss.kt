/*
 * Closes the delete confirmation dialog through the fragment without deleting the printer.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

internal class DeleteConfirmationDismiss(
    private val fragment: PrinterDetailFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            fragment.dismissDialog()
        }
    }
}
