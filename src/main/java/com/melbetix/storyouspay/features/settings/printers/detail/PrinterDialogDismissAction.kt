/*
 * Wraps the fragment's dialog dismissal as a no-argument function value for dialog callbacks.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

class PrinterDialogDismissAction(private val fragment: PrinterDetailFragment) : () -> Unit {
    override fun invoke() {
        with(fragment) { dismissDialog() }
    }
}
