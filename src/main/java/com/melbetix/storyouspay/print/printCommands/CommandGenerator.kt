/*
 * Declares how a printer driver, a bill template and a bill are turned into a print command whose
 * payload has type T.
 */
package com.melbetix.storyouspay.print.printCommands

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import java.io.IOException

interface CommandGenerator<T> {

    @Throws(IOException::class)
    fun createCommand(driver: PrinterDriver, template: TemplateFacade, bill: PrintableBill): PrintCommand<T>

}
