/*
 * Drives the built-in Sunmi printer like SunmiBuiltinDriver but produces ESC/POS text commands.
 * Status still comes from SunmiBuiltinStatusGetter, while printing goes through
 * SunmiBuiltinEscPosPrintWriter. It overrides the function list, unlike SunmiBuiltinDriver.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.SunmiBuiltinStatusGetter
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.EscPosTextCommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.print.writers.SunmiBuiltinEscPosPrintWriter

class SunmiBuiltinEscPosDriver(paperWidth: Int) : PrinterDriver(
    R.drawable.usb_ic,
    paperWidth,
    PrinterDriver.DriverType.BUILTIN
) {

    /**
     * arrayOf creates a boxed Array<Int>, and toIntArray converts it, giving the same values as
     * intArrayOf(0, 1, 13).
     */
    override fun getFunctions(): IntArray = arrayOf(0, 1, 13).toIntArray()

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ) = status.getPrinterStatus(SunmiBuiltinStatusGetter(context), listener)

    override fun getPrintWriter(context: Context, task: PrintTask, printer: DevicePrinter): PrintWriter<*> {
        return SunmiBuiltinEscPosPrintWriter(context, task, printer)
    }

    /**
     * Must pair with SunmiBuiltinEscPosPrintWriter, since that writer prints the text commands
     * this generator produces.
     */
    override fun getCommandGenerator(): CommandGenerator<*> = EscPosTextCommandGenerator()
}
