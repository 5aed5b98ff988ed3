/*
 * Drives a printer over Bluetooth with a paper width chosen by the caller. Status requests read
 * through EscPosStatusGetter over a new BluetoothPrinterIO for the stored address.
 * getXprinterConnection opens a separate Pos link through XPrinterConnector. Printing uses
 * XPrinterPrintWriter with its flag set to false, and commands come from XPrinterCommandGenerator.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.EscPosStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.XPrinterConnector
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.io.BluetoothPrinterIO
import com.melbetix.storyouspay.print.io.Pos
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.XPrinterCommandGenerator
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.print.writers.XPrinterPrintWriter

class XprinterBTDriver(paperWidth: Int, private val address: String?) : BTPrinterDriver(paperWidth), XPrinterDriverConnectorInterface {

    /**
     * Creates a new BluetoothPrinterIO and getter on every status request instead of reusing one.
     */
    private fun getStatusGetter(): PrinterStatusGetter = EscPosStatusGetter(BluetoothPrinterIO(address))

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatus.PrinterStatusListener
    ) = status.getPrinterStatus(getStatusGetter(), listener)

    /**
     * A null address skips the connect and returns null, so callers must handle a missing
     * connection.
     */
    override fun getXprinterConnection(): Pos? = address?.let { XPrinterConnector.connectBluetooth(it) }

    override fun getPrintWriter(context: Context, task: PrintTask, printer: DevicePrinter): PrintWriter<*> =
        XPrinterPrintWriter(context, task, printer, false)

    override fun getCommandGenerator(): CommandGenerator<*> = XPrinterCommandGenerator()

    /**
     * Offers only test print and failed prints, with no fiscal or shift close.
     */
    override fun getFunctions(): IntArray = intArrayOf(PrinterDriver.FUNCTION_TEST_PRINT, PrinterDriver.FUNCTION_FAILED_PRINTS)

    /**
     * The default PIN depends on is2InchPrinter from the base class: 2-inch models get "123456",
     * all others get "0000".
     */
    override fun getDefaultPINcode(): String = if(is2InchPrinter) "123456" else "0000"

}
