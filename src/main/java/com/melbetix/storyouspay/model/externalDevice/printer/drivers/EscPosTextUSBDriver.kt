/*
 * Driver for ESC/POS text printers reached over USB and picked out by an optional hardware id. It
 * hands the print pipeline each piece it needs: a connection from EscPosConnector for the model
 * and hwId given at construction, a status getter reading through a USBPrinterIO, an
 * EscPosPrintWriter and an EscPosTextCommandGenerator. Each call builds a new writer, generator
 * and status getter, so nothing is kept between requests.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.USBDeviceNotFoundException
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.EscPosStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus.PrinterStatusListener
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPos
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.io.USBPrinterIO
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.EscPosTextCommandGenerator
import com.melbetix.storyouspay.print.writers.EscPosPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

class EscPosTextUSBDriver(
    private val context: Context,
    paperWidth: Int,
    private val model: EscPosValues.Models,
    private val hwId: String?
) : UsbPrinterDriver(paperWidth), EscPosDriverConnectorInterface {

    /**
     * Declares USBDeviceNotFoundException for Java callers; it can come out of
     * EscPosConnector.connectUsb, which gets the model and hwId fixed when this driver was built.
     */
    @Throws(USBDeviceNotFoundException::class)
    override suspend fun escPosConnection(): EscPos {
        return EscPosConnector.connectUsb(context, model, hwId)
    }

    private fun getStatusGetter(context: Context, hwId: String?): PrinterStatusGetter {
        return EscPosStatusGetter(USBPrinterIO(context, hwId))
    }

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatusListener
    ): PrinterStatus {
        // Reads through the hwId of the device stored on the status, not the hwId this driver was
        // built with, so status checks follow the saved printer record.
        return status.getPrinterStatus(getStatusGetter(context, status.device.hwId), listener)
    }

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> {
        return EscPosPrintWriter(context, task, printer, true)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return EscPosTextCommandGenerator()
    }

    override fun getFunctions(): IntArray {
        // Offers test print, failed prints and void receipt, the same three functions the Pax
        // ESC/POS driver lists.
        return intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS, PrinterDriver.FUNCTION_VOID_RECEIPT)
    }
}
