package com.melbetix.storyouspay.features.settings.printers.detail

class LoadingOperationUpdate(private val fragment: PrinterDetailFragment) {
    suspend operator fun invoke(pair: Pair<Operation, Boolean>) {
        val (operation, value) = pair
        // Only the three print tests have a loading widget; other operations are ignored.
        when (operation) {
            Operation.PrinterTest -> fragment.testPref.setWidgetLoading(value)
            Operation.CharPrintTest -> fragment.charTestPref.setWidgetLoading(value)
            Operation.ImagePrintTest -> fragment.imageTestPref.setWidgetLoading(value)
            else -> {}
        }
    }
}
