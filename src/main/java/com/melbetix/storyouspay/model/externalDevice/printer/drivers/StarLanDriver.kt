/*
 * Drives a printer over the network with 3-inch paper, addressing it as "TCP:" plus the stored
 * address. The StarStatusGetter used for status requests and the StarPrintWriter used for printing
 * both receive that same port string, and commands come from StarCommandGenerator. It matches
 * StarBTDriver and StarUsbDriver except for the port prefix, the base class and the paper width,
 * so keep the three in step when changing one.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.StarStatusGetter
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.StarCommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.print.writers.StarPrintWriter

class StarLanDriver(private val address: String?) : LanPrinterDriver(TemplateFacade.PAPER_3_INCH) {

    private fun getPortName() = "TCP:"

    /**
     * Builds a new getter per request, bound to the given context, with the third argument left
     * null.
     */
    private fun getStatusGetter(context: Context): PrinterStatusGetter =
        StarStatusGetter(context, getPortName() + address, null)

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ) = status.getPrinterStatus(getStatusGetter(context), listener)

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> = StarPrintWriter(context, task, printer, getPortName()+address)

    override fun getCommandGenerator(): CommandGenerator<*> = StarCommandGenerator()
}
