/*
 * Drives a network printer over TCP port 9100 at the configured address and supplies the print
 * pipeline with what it needs: a status getter, a print writer, a command generator and a raw
 * connection. The address may be null. In that case no connection is opened, and status requests
 * still receive the null address.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.EscPosStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.XPrinterConnector
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.io.LANPrinterIO
import com.melbetix.storyouspay.print.io.Pos
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.XPrinterCommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.print.writers.XPrinterPrintWriter

class XprinterLanDriver(
    paperWidth : Int,
    private val ipAddress :String?,
    private val useNewBitmapPrintMode : Boolean
) : LanPrinterDriver(paperWidth), XPrinterDriverConnectorInterface{

    companion object{
        private const val PORT = 9100
    }

    /**
     * Each read builds a new EscPosStatusGetter over a new LANPrinterIO, so no socket or status
     * state carries over between status requests.
     */
    private val statusGetter: PrinterStatusGetter
        get() = EscPosStatusGetter(LANPrinterIO(ipAddress, PORT))


    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ): PrinterStatus {
        // The printer status object does the polling and reporting through the listener, using the
        // fresh getter and the same address.
        return status.getPrinterStatus(statusGetter, listener, ipAddress)
    }

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> {
        // The bitmap print mode flag reaches the print process only through this writer.
        return XPrinterPrintWriter(context, task, printer, useNewBitmapPrintMode)
    }

    override fun getCommandGenerator() : CommandGenerator<*> {
        return XPrinterCommandGenerator()
    }

    override fun getXprinterConnection(): Pos? {
       // With a null address this returns null without trying to connect.
       return ipAddress?.let{ XPrinterConnector.connectTcpIp(it, PORT)}
    }

    override fun getFunctions(): IntArray {
        // Only test print and failed prints are advertised for this driver.
        return intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS)
    }

    override fun supportsDiscovery(): Boolean {
        return true
    }

    override fun supportsFillingMissingHwId(): Boolean {
        return true
    }
}
