/*
 * Closes the address failure dialog through the fragment without retrying and without changing the
 * widget state.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

internal class AddressUpdateFailedDismiss(
    private val fragment: PrinterDetailFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            fragment.dismissDialog()
        }
    }
}
