/*
 * Prints a confirmation that a bill was moved to a hotel room. It reuses the bill preview layout,
 * swaps the preview label, shows the room name as the title and turns on a signature field. A tips
 * line with a dotted blank appears only when the feature flag is on.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.View
import androidx.core.view.isVisible

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade

class MoveToRoomConfirmationTemplate(context: Context, templateFacade: TemplateFacade) :
    BillPreviewTemplate(context, templateFacade) {

    override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        super.fillLayoutWithData(bill, driver)
        binding.previewLabel.text = getString(R.string.moved_to_hotel_room)
        setValueVisible(binding.customTitle, bill.hotelRoomName, true)
        binding.signature.isVisible = true
        binding.signatureLabel.text = getString(R.string.signature)

        binding.customTips.isVisible = FeatureFlagging.isEnabled(
            "showTipsOnMoveToRoomConfirmation")
        // The text is set even when the flag hides the view.
        binding.customTips.text = getString(R.string.tips) + ": " + ".".repeat(DOTS_COUNT)

        return this
    }

    companion object {
        /**
         * The number of dots in the blank after the tips label.
         */
        private const val DOTS_COUNT = 1000
    }
}
