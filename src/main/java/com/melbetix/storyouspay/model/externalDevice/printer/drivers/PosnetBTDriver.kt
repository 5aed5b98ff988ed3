/*
 * Driver for Posnet fiscal printers reached over Bluetooth at a given address, with 2-inch paper.
 * Besides the status getter, writer and command generator, it opens direct Posnet connections
 * through PosnetConnector and uses one to read the current invoice number. Along with test and
 * failed prints, it offers fiscal close, shift close and header settings.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.InvoiceNumberUtils
import com.melbetix.storyouspay.model.externalDevice.printer.PosnetConnector
import com.melbetix.storyouspay.model.externalDevice.printer.PosnetStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus.PrinterStatusListener
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.Posnet
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.PosnetCommandGenerator
import com.melbetix.storyouspay.print.writers.PosnetPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

class PosnetBTDriver(val address: String?) :
    BTPrinterDriver(TemplateFacade.PAPER_2_INCH), PosnetDriverConnectorInterface {

    private fun getStatusGetter(): PrinterStatusGetter {
        // A new getter is built for every status request from the driver's address, which may be
        // null.
        return PosnetStatusGetter(address, false)
    }

    override fun getPosnetConnection(): Posnet? {
        // Each call returns a fresh connection from PosnetConnector, which the caller then owns;
        // getInvoiceNumber closes its own with finish.
        return PosnetConnector.connect(address)
    }

    override fun getInvoiceNumber(): String? {
        return try {
            val posnet = getPosnetConnection()
            // A null connection is still handed to the utility, and anything it throws is caught
            // by the outer block.
            val invoiceNumber = try {
                InvoiceNumberUtils.getPosnetInvoiceNumber(posnet)
            } finally {
                // The connection is closed whether or not the read succeeds.
                posnet?.finish()
            }
            invoiceNumber
        } catch (e: Throwable) {
            null
        }
    }

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatusListener
    ): PrinterStatus {
        return status.getPrinterStatus(getStatusGetter(), listener)
    }

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> {
        return PosnetPrintWriter(context, task, printer)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return PosnetCommandGenerator()
    }

    override fun getFunctions(): IntArray {
        return intArrayOf(
            PrinterDriver.FUNCTION_TEST_PRINT,
            PrinterDriver.FUNCTION_FAILED_PRINTS,
            PrinterDriver.FUNCTION_FISCAL_CLOSE,
            PrinterDriver.FUNCTION_SHIFT_CLOSE,
            PrinterDriver.FUNCTION_SETTINGS_HEADER
        )
    }
}
