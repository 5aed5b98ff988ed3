/*
 * Drives an ESC/POS printer over USB by printing receipts as bitmaps. The optional hardware id
 * picks the USB device, and the status request and the print writer each receive their own
 * USBPrinterIO built from it. Commands come from a bitmap generator set to the XPRINTER printer
 * type. The class is open, so subclasses can override these choices.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.EscPosStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.io.USBPrinterIO
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.EscPosBitmapCommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.print.writers.USBSerialPrintWriter

open class EscPosBitmapUSBDriver(
        paperWidth: Int,
        private val hwId: String?
) : UsbPrinterDriver(paperWidth) {

    /**
     * Builds a new IO object on every call, so status checks and print jobs never share one
     * instance; a null hwId is passed through unchanged.
     */
    private fun getPrinterIO(context: Context, hwId: String?): USBPrinterIO {
        return USBPrinterIO(context, hwId)
    }

    override fun startStatusRequest(context: Context, status: PrinterStatus, listener: PrinterStatus.PrinterStatusListener): PrinterStatus? {
        return status.getPrinterStatus(
                EscPosStatusGetter(getPrinterIO(context, hwId)),
                listener
        )
    }

    override fun getPrintWriter(context: Context, printJob: PrintTask, printer: DevicePrinter): PrintWriter<*> {
        return USBSerialPrintWriter(context, printJob, printer, getPrinterIO(context, hwId))
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return EscPosBitmapCommandGenerator(EscPosBitmapCommandGenerator.PrinterType.XPRINTER)
    }

    override fun getFunctions(): IntArray {
        return intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS)
    }
}
