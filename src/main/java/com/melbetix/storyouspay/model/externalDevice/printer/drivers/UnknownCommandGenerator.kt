/*
 * Generates placeholder command data for UnknownDriver without reading the bill or template.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.PrintCommand

/**
 * Used as placeholder for [UnknownDriver]
 */
internal class UnknownCommandGenerator : CommandGenerator<Any> {
    /**
     * Ignores all three arguments and wraps a new Any, so the result holds no printable content.
     */
    override fun createCommand(driver: PrinterDriver, template: TemplateFacade, bill: PrintableBill) = PrintCommand(Any())

}
