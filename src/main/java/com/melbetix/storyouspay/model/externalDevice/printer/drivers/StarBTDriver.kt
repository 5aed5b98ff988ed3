/*
 * Drives a printer over Bluetooth with 2-inch paper, addressing it as the port prefix "BT:"
 * followed by the stored address. That same port string goes to the StarStatusGetter for status
 * requests and to the StarPrintWriter for printing, and commands come from StarCommandGenerator.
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

class StarBTDriver(private val address: String?) : BTPrinterDriver(TemplateFacade.PAPER_2_INCH) {

    /**
     * A fixed PIN handed to the BTPrinterDriver base. XprinterBTDriver instead picks its PIN by
     * paper width.
     */
    override fun getDefaultPINcode(): String = "1234"

    private val portName: String
        get() = "BT:"

    /**
     * Builds a new getter on every call, so each status request gets its own getter bound to the
     * given context, with the third argument left null.
     */
    private fun getStatusGetter(context: Context): PrinterStatusGetter =
        StarStatusGetter(context, portName + address, null)


    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ) = status.getPrinterStatus(getStatusGetter(context), listener)

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter): PrintWriter<*> = StarPrintWriter(context, task, printer, portName+address)

    override fun getCommandGenerator(): CommandGenerator<*> = StarCommandGenerator()
}
