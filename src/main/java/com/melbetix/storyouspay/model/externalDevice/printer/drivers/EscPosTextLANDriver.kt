/*
 * Drives a network ESC/POS text printer reached by IP address on a fixed port. Status requests and
 * direct EscPos connections both target ip and that port. Print jobs use an EscPos writer with
 * text commands. The driver reports support for discovery and for filling a missing hardware id.
 * The bitmap print mode flag is stored only to be forwarded to the writer.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.EscPosStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPos
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.io.LANPrinterIO
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.EscPosTextCommandGenerator
import com.melbetix.storyouspay.print.writers.EscPosPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

/**
 * Driver for network printer. Printing and status request is supported.
 */
class EscPosTextLANDriver(
    private val ip: String?,
    paperWidth: Int,
    private val model: EscPosValues.Models,
    private val useNewBitmapPrintMode: Boolean = false
) : LanPrinterDriver(paperWidth), EscPosDriverConnectorInterface {

    /**
     * Recomputed on every read, so each status request gets a fresh LANPrinterIO to ip and port; a
     * null ip is passed through to the IO.
     */
    private val statusGetter: PrinterStatusGetter
        get() {
            val printerIO = LANPrinterIO(ip, port)
            return EscPosStatusGetter(printerIO)
        }

    override fun getFunctions(): IntArray {
        return intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS, PrinterDriver.FUNCTION_VOID_RECEIPT)
    }

    override fun supportsDiscovery(): Boolean {
        return true
    }

    override fun supportsFillingMissingHwId(): Boolean {
        return true
    }

    override fun startStatusRequest(context: Context, status: PrinterStatus, listener: PrinterStatus.PrinterStatusListener): PrinterStatus? {
        return status.getPrinterStatus(statusGetter, listener)
    }

    override fun getPrintWriter(context: Context, printJob: PrintTask, printer: DevicePrinter): PrintWriter<*> {
        // useNewBitmapPrintMode defaults to false, matching the flag the Bluetooth driver always
        // passes.
        return EscPosPrintWriter(context, printJob, printer, useNewBitmapPrintMode)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return EscPosTextCommandGenerator()
    }

    override suspend fun escPosConnection(): EscPos? {
        // With a null ip no connection is attempted and null is returned; otherwise the model, ip
        // and port go to the connector.
        return ip?.let { EscPosConnector.connect(model, it, port) }
    }

    companion object {
        /**
         * A single port shared by status checks and EscPos connections; it cannot be configured
         * per printer.
         */
        private const val port = 9100
    }
}
