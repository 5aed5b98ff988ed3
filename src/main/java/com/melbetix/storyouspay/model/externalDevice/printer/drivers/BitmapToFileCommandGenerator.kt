/*
 * Wraps the template's rendered bitmap of a bill in a PrintCommand for the file-storing writer; a
 * null bitmap from the template throws NullPointerException here.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.graphics.Bitmap
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.PrintCommand

class BitmapToFileCommandGenerator : CommandGenerator<Bitmap> {
    override fun createCommand(driver: PrinterDriver, template: TemplateFacade, bill: PrintableBill): PrintCommand<Bitmap> {
        return PrintCommand(template.createBitmap(driver, bill)!!)
    }
}
