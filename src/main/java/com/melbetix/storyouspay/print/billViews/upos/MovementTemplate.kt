/*
 * Rejects movement bills on UPOS printers. fillData throws IllegalStateException for every bill,
 * so no commands for a movement reach the builder.
 */
package com.melbetix.storyouspay.print.billViews.upos

import android.content.Context

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.UPOSCommandBuilder
import com.melbetix.storyouspay.print.billViews.TemplateFacade

/**
 * Movements cannot be printed to UPOS
 */
class MovementTemplate(context: Context, templateFacade: TemplateFacade) : Template(context, templateFacade) {
    /**
     * The builder, bill and driver are left untouched, and the exception propagates to whichever
     * caller asked the template to fill the builder.
     */
    override fun fillData(builder: UPOSCommandBuilder, bill: PrintableBill, driver: PrinterDriver) {
        throw IllegalStateException("UPOS cannot print movements".toString())
    }
}
