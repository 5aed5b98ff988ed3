/*
 * Drives a printer reached over the LAN through PosnetConnector on a fixed port, with 3-inch
 * paper. Status requests, invoice-number reads and the connection interface each build their own
 * connection or status getter from the stored address, so the driver keeps no open session between
 * calls. Printing goes through PosnetPrintWriter, and commands come from PosnetCommandGenerator.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.InvoiceNumberUtils
import com.melbetix.storyouspay.model.externalDevice.printer.PosnetConnector
import com.melbetix.storyouspay.model.externalDevice.printer.PosnetStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.Posnet
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.PosnetCommandGenerator
import com.melbetix.storyouspay.print.writers.PosnetPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

class PosnetLanDriver(address: String?) : LanPrinterDriver(TemplateFacade.PAPER_3_INCH),
    PosnetDriverConnectorInterface {
    val address = address

    /**
     * This is a getter, not a stored field: each access builds a new PosnetStatusGetter for the
     * current address, with the flag set to true.
     */
    private val statusGetter: PrinterStatusGetter
        get() = PosnetStatusGetter(
            address,
            true
        )

    /**
     * Opens a new connection on each call, so the caller owns the returned object and must call
     * finish on it, as getInvoiceNumber does.
     */
    override fun getPosnetConnection(): Posnet? = PosnetConnector.connect(address, 6666)

    /**
     * Any exception while connecting or reading turns into null. The connection is finished once
     * the read ends, whether or not it succeeds.
     */
    override fun getInvoiceNumber(): String? = runCatching {
            getPosnetConnection().let { posnet ->
                try {
                    InvoiceNumberUtils.getPosnetInvoiceNumber(posnet)
                } finally {
                    posnet?.finish()
                }
            }
        }.getOrNull()

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ) = status.getPrinterStatus(statusGetter, listener)

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> = PosnetPrintWriter(context, task, printer)

    override fun getCommandGenerator(): CommandGenerator<*> = PosnetCommandGenerator()

    /**
     * Lists the PrinterDriver function codes this driver supports. There are five here, against
     * two for XprinterBTDriver and none for UnknownDriver.
     */
    override fun getFunctions(): IntArray = intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS, PrinterDriver.FUNCTION_FISCAL_CLOSE, PrinterDriver.FUNCTION_SHIFT_CLOSE, PrinterDriver.FUNCTION_SETTINGS_HEADER)
}
