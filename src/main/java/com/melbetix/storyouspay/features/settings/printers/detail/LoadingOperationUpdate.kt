/*
 * Turns the loading indicator of one of the fragment's test preferences on or off, using an
 * operation paired with a flag.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

class LoadingOperationUpdate(private val fragment: PrinterDetailFragment) {
    suspend operator fun invoke(pair: Pair<Operation, Boolean>) {
        val (operation, value) = pair
        // Only the three print-test operations map to a preference, and any other operation is
        // ignored. For example, (PrinterTest, true) shows loading on testPref.
        when (operation) {
            Operation.PrinterTest -> fragment.testPref.isWidgetLoading = value
            Operation.CharPrintTest -> fragment.charTestPref.isWidgetLoading = value
            Operation.ImagePrintTest -> fragment.imageTestPref.isWidgetLoading = value
            else -> {}
        }
    }
}
