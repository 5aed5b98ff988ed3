/*
 * Drives the Pax built-in printer with ESC/POS text instead of the XPrinter commands that
 * PaxBuiltinDriver uses. It shares that driver's status path, a PaxBuiltinStatusGetter over the
 * application context, but writes through PaxBuiltinEscPosPrintWriter with an
 * EscPosTextCommandGenerator. The caller supplies the paper width.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PaxBuiltinStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus.PrinterStatusListener
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.EscPosTextCommandGenerator
import com.melbetix.storyouspay.print.writers.PaxBuiltinEscPosPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

class PaxBuiltinEscPosDriver(paperWidth: Int) :
    PrinterDriver(R.drawable.usb_ic, paperWidth, PrinterDriver.DriverType.BUILTIN) {

    /**
     * Offers test print, failed prints and void receipt, the same set as the USB ESC/POS text
     * driver.
     */
    override fun getFunctions(): IntArray {
        return intArrayOf(
            PrinterDriver.FUNCTION_TEST_PRINT,
            PrinterDriver.FUNCTION_FAILED_PRINTS,
            PrinterDriver.FUNCTION_VOID_RECEIPT
        )
    }

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatusListener
    ): PrinterStatus {
        // A new getter is built for each request over the application context, just as
        // PaxBuiltinDriver does it.
        return status.getPrinterStatus(PaxBuiltinStatusGetter(context.applicationContext), listener)
    }

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> {
        return PaxBuiltinEscPosPrintWriter(context, task, printer)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return EscPosTextCommandGenerator()
    }
}
