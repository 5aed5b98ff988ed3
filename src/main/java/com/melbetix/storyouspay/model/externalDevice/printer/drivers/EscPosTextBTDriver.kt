/*
 * Drives an ESC/POS text printer over Bluetooth, addressed by an optional Bluetooth address and a
 * printer model. Status requests are read through an EscPos status getter over Bluetooth IO. Print
 * jobs go through an EscPos writer with text commands. escPosConnection opens a direct EscPos
 * session from the model and address.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.EscPosStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPos
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.io.BluetoothPrinterIO
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.EscPosTextCommandGenerator
import com.melbetix.storyouspay.print.writers.EscPosPrintWriter
import com.melbetix.storyouspay.print.writers.PrintWriter

class EscPosTextBTDriver(private val btAddress: String?,
                         paperWidth: Int,
                         @JvmField val model: EscPosValues.Models) : BTPrinterDriver(paperWidth), EscPosDriverConnectorInterface {

    /**
     * This is a computed property, so every read creates a new BluetoothPrinterIO and getter, and
     * each status request uses its own IO object.
     */
    private val statusGetter: PrinterStatusGetter
        get() {
            val printerIO = BluetoothPrinterIO(btAddress)
            return EscPosStatusGetter(printerIO)
        }

    override fun getFunctions(): IntArray {
        return intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS, PrinterDriver.FUNCTION_VOID_RECEIPT)
    }

    override fun startStatusRequest(context: Context, status: PrinterStatus, listener: PrinterStatus.PrinterStatusListener): PrinterStatus? {
        return status.getPrinterStatus(statusGetter, listener)
    }

    override fun getPrintWriter(context: Context, printJob: PrintTask, printer: DevicePrinter): PrintWriter<*> {
        // Passes false as the writer's last flag, the slot where the LAN driver passes its bitmap
        // print mode setting.
        return EscPosPrintWriter(context, printJob, printer, false)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return EscPosTextCommandGenerator()
    }

    /**
     * Hands the address to the connector as is, including null.
     */
    override suspend fun escPosConnection(): EscPos? {
        return EscPosConnector.connect(model, btAddress)
    }
}
