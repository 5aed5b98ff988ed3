/*
 * Pairs each driver hook with the matching Unknown status getter, print writer and command
 * generator from this package, and offers no functions. It is drawn with the cross icon and typed
 * as BUILTIN with 3-inch paper, so it still fits wherever a PrinterDriver is expected.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter

class UnknownDriver : PrinterDriver(R.drawable.cross, TemplateFacade.PAPER_3_INCH, PrinterDriver.DriverType.BUILTIN) {

    /**
     * Returns an empty array, so no function codes are offered, unlike the five of
     * PosnetLanDriver.
     */
    override fun getFunctions(): IntArray = intArrayOf()

    /**
     * This driver can't print
     */
    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ) = status.getPrinterStatus(UnknownStatusGetter(), listener)

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> = UnknownPrintWriter(context, task, printer)

    override fun getCommandGenerator(): CommandGenerator<*> = UnknownCommandGenerator()
}
