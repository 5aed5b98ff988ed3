/*
 * Driver for the printer built into a Pax terminal. Status comes from a PaxBuiltinStatusGetter
 * over the application context, printing goes through PaxBuiltinPrintWriter, and commands are
 * built by XPrinterCommandGenerator. The static helper works out the paper width from the terminal
 * model, so callers can pass that value to the constructor.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PaxBuiltinStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus.PrinterStatusListener
import com.melbetix.storyouspay.model.externalDevice.printer.pax.PaxPrinter
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.XPrinterCommandGenerator
import com.melbetix.storyouspay.print.writers.PaxBuiltinPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

class PaxBuiltinDriver(paperWidth: Int) : PrinterDriver(R.drawable.usb_ic, paperWidth, PrinterDriver.DriverType.BUILTIN) {

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatusListener
    ): PrinterStatus {
        return status.getPrinterStatus(PaxBuiltinStatusGetter(context.applicationContext), listener)
    }

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> {
        return PaxBuiltinPrintWriter(context, task, printer)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return XPrinterCommandGenerator()
    }

    companion object {
        @JvmStatic
        fun getPaperWidthByModel(context: Context): Int {
            // Any Throwable from creating PaxPrinter or reading terminalModel is swallowed, and
            // the model becomes null.
            val model = try {
                PaxPrinter(context).terminalModel
            } catch (e: Throwable) { null }
            // "E700" or "E800" gives the 3-inch width. Any other model, or null after a failure,
            // gives 1.9 inch.
            return if (model == "E700" || model == "E800") TemplateFacade.PAPER_3_INCH else TemplateFacade.PAPER_1_9_INCH
        }
    }
}
