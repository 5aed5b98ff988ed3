/*
 * Prints a bill preview confirming a move to a hotel room. It stores the title and the room name
 * as custom title, then delegates to BillPreviewTemplate for the actual layout.
 */
package com.melbetix.storyouspay.print.billViews.escpos

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.EscPosData

class MoveToRoomConfirmationTemplate(context: Context, templateFacade: TemplateFacade) : BillPreviewTemplate(context, templateFacade) {

    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<EscPosData> {
        // Both titles are set before super.getData runs, so they are in place when the preview is
        // built.
        setBillTitle(getString(R.string.moved_to_hotel_room))
        setBillCustomTitle(bill.hotelRoomName)
        return super.getData(bill, driver)
    }
}
