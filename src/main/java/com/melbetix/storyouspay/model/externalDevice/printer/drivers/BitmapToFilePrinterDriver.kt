/*
 * Describes a built-in printer that needs no device input or output. The constructor supplies an
 * icon, a 3-inch paper width and the BUILTIN type. Status checks are answered locally, and
 * printing goes through a bitmap-to-file writer fed by its matching command generator.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter

/**
 * Driver which doesn't print but stores each print as an image file.
 */
class BitmapToFilePrinterDriver : PrinterDriver(
        R.drawable.lan_ic, TemplateFacade.PAPER_3_INCH, PrinterDriver.DriverType.BUILTIN
) {

    /**
     * Status is never queried from hardware. The local getter is handed to the shared
     * PrinterStatus flow, which delivers its result to the listener.
     */
    override fun startStatusRequest(context: Context, status: PrinterStatus, listener: PrinterStatus.PrinterStatusListener): PrinterStatus? {
        return status.getPrinterStatus(CustomStatusGetter(), listener)
    }

    override fun getPrintWriter(context: Context, printJob: PrintTask, printer: DevicePrinter): PrintWriter<*> {
        return BitmapToFilePrintWriter(context, printJob, printer)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return BitmapToFileCommandGenerator()
    }

    private class CustomStatusGetter : PrinterStatusGetter {
        /**
         * Ignores params and returns a fresh status marked online, so this printer is never
         * reported offline.
         */
        override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus? {
            return StarPrinterStatus().apply {
                offline = false
            }
        }
    }
}
