/*
 * Marks movement printing as unsupported on Novitus printers: getData throws IllegalStateException
 * instead of returning commands, so no movement printout can be produced through this template.
 */
package com.melbetix.storyouspay.print.billViews.novitus

import android.content.Context
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.NovitusData

class MovementTemplate(context: Context, templateFacade: TemplateFacade) :
    BillTemplate(context, templateFacade) {

    override fun getData(bill: PrintableBill, driver: PrinterDriver): Array<NovitusData> {
        throw IllegalStateException("Novitus cannot print movements")
    }
}
