/*
 * Driver for network printers that print bitmap receipts sent through an LPRPrintWriter to a fixed
 * IP. The address given, or the loopback address when null, is used both by the writer and by an
 * EscPosStatusGetter over a LANPrinterIO on RAW_PORT. Content is rendered by an
 * EscPosBitmapCommandGenerator set up with printerType. Paper is 3 inches wide, and the driver
 * reports that it supports discovery.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.EscPosStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus.PrinterStatusListener
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.io.LANPrinterIO
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.EscPosBitmapCommandGenerator
import com.melbetix.storyouspay.print.writers.LPRPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

class LPRBitmapDriver @JvmOverloads constructor(
    ipAddress: String?,
    private val printerType: EscPosBitmapCommandGenerator.PrinterType = EscPosBitmapCommandGenerator.PrinterType.DEFAULT
) : LanPrinterDriver(TemplateFacade.PAPER_3_INCH) {

    private val ipAddress: String = ipAddress ?: URL_LOCALHOST

    /**
     * This is a getter, not a stored value: each status request builds a fresh EscPosStatusGetter
     * and LANPrinterIO from the current address.
     */
    private val statusGetter: PrinterStatusGetter
        get() = EscPosStatusGetter(LANPrinterIO(ipAddress, RAW_PORT))

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatusListener
    ): PrinterStatus {
        return status.getPrinterStatus(statusGetter, listener)
    }

    override fun getPrintWriter(context: Context, task: PrintTask, printer: DevicePrinter): PrintWriter<*> {
        return LPRPrintWriter(context, task, printer, ipAddress)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return EscPosBitmapCommandGenerator(printerType)
    }

    override fun getFunctions(): IntArray {
        return intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS)
    }

    override fun supportsDiscovery(): Boolean {
        return true
    }

    companion object {
        private const val RAW_PORT = 9100
        private const val URL_LOCALHOST = "127.0.0.1"
    }
}
