/*
 * Drives the printer built into the device, with a paper width chosen by the caller rather than
 * fixed. Status goes through SunmiBuiltinStatusGetter and printing through
 * SunmiBuiltinPrintWriter. Commands come from XPrinterCommandGenerator, the same generator
 * XprinterBTDriver uses. getPaperWidthByModel gives callers the width to pass to the constructor.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.SunmiBuiltinStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.SunmiPrintService
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.getSunmiPrintService
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.XPrinterCommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.print.writers.SunmiBuiltinPrintWriter

class SunmiBuiltinDriver(paperWidth: Int) : PrinterDriver(
    R.drawable.usb_ic,
    paperWidth,
    PrinterDriver.DriverType.BUILTIN
) {

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ) = status.getPrinterStatus(SunmiBuiltinStatusGetter(context), listener)

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> = SunmiBuiltinPrintWriter(context, task, printer)

    override fun getCommandGenerator(): CommandGenerator<*> =
        XPrinterCommandGenerator()

    companion object {
        // Asks the device print service for its paper. PAPER_80_MM maps to the 3-inch template,
        // and any other value falls back to 2-inch. JvmStatic lets Java callers reach this without
        // going through Companion.
        @JvmStatic
        fun getPaperWidthByModel(context: Context): Int =
            if (context.getSunmiPrintService().printerPaper == SunmiPrintService.PAPER_80_MM) TemplateFacade.PAPER_3_INCH else TemplateFacade.PAPER_2_INCH
    }
}
