package com.melbetix.storyouspay.features.printing.printPreview

/**
 * Buttons of [PrintPreviewDialog] shown for a print task.
 */
interface OnButtonsClicked {
    fun onReprintClicked(printId: String)
    fun onCancelClicked(printId: String)
}
