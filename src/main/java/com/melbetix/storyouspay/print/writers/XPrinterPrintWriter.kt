/*
 * Runs an array of XPrinterData commands against an XPrinter connection and returns a numeric
 * PrintResult. It returns 442 early when fiscalization is mandatory but the fiscalizer lookup
 * failed. It returns 441 when the driver supplies no connection. printData executes each non-null
 * command in order, then judges success only by whether the printer answers online. It always
 * disconnects afterwards. Template commands are rendered as bitmaps through one of two encodings,
 * and the fiscalizer, when available, receives a freshly created bitmap of each template.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import android.graphics.Bitmap
import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizerBlockingCatching
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.BTPrintingModified
import com.melbetix.storyouspay.model.externalDevice.printer.XPrinterConnector
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.XPrinterDriverConnectorInterface
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.io.Pos
import com.melbetix.storyouspay.print.printCommands.XPrinterData
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80
import timber.log.Timber

class XPrinterPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter,
    private val useNewBitmapPrintMode: Boolean
) : PrintWriter<Array<XPrinterData>>(context, task, device) {

    companion object {
        /**
         * Passed to queryOnline once all commands have been sent.
         */
        const val QUERY_TIMEOUT = 5000
    }

    override suspend fun print(data: Array<XPrinterData>): PrintResult {
        val fiscalizerResult = availableFiscalizerBlockingCatching(context)

        if (fiscalizerResult.isFailure && printTask.mustBeFiscalized()) {
            Timber.w("Print unverified: fiscalizer result was failure (${fiscalizerResult.exceptionOrNull()?.message})")
            return PrintResult(442)
        }

        updateProgress(PrintWriter.Progress.CONNECTING)
        val deviceDriver = devicePrinter.driver as XPrinterDriverConnectorInterface
        val xPrinterConnection = deviceDriver.getXprinterConnection()
        // With no connection nothing is sent and FINISHING progress is never reported.
        return if (xPrinterConnection != null) {
            val result = printData(xPrinterConnection, data, fiscalizerResult)
            PrintResult(result)
        } else {
            PrintResult(441)
        }
    }

    private fun printData(
        pos: Pos,
        commands: Array<out XPrinterData?>,
        fiscalizerResult: Result<Fiscalizer?>
    ): Int {
        return try {
            updateProgress(PrintWriter.Progress.SENDING_DATA)
            // Null entries are skipped. Exceptions from a command are not caught here and abort
            // the remaining commands, but the finally block still runs.
            commands.filterNotNull().forEach { command ->
                processCommand(command, pos, fiscalizerResult)
            }

            // The code reflects only the printer's online state after sending, not whether each
            // write reached the printer.
            if (pos.queryOnline(QUERY_TIMEOUT)) {
                200
            } else {
                Timber.w("Print unverified: printer was offline")
                442
            }
        } finally {
            // Runs on success and on exception, so the connection is released on every path that
            // reached printData.
            updateProgress(PrintWriter.Progress.FINISHING)
            XPrinterConnector.disconnect(pos)
        }
    }

    private fun processCommand(command: XPrinterData, pos: Pos, fiscalizerResult: Result<Fiscalizer?>) {
        // Unlisted codes are silently ignored. KICK_DRAWER and CUT_PAPER share the IO_WRITE path,
        // and IO_WRITE_BYTE adds a line feed after its bytes.
        when (command.code) {
            XPrinterData.XPrinterCode.PRINT_TEMPLATE -> {
                val template = command.getData(0) as TemplateFacade
                val printableBill = command.getData(1) as PrintableBill?
                printTemplate(pos, template, printableBill, fiscalizerResult)
            }

            XPrinterData.XPrinterCode.IO_WRITE -> ioWrite(pos, command)
            XPrinterData.XPrinterCode.IO_WRITE_BYTE -> {
                ioWriteBytes(pos, command)
                feedLine(pos)
            }

            XPrinterData.XPrinterCode.FEED_LINE -> feedLine(pos)
            XPrinterData.XPrinterCode.KICK_DRAWER,
            XPrinterData.XPrinterCode.CUT_PAPER -> ioWrite(pos, command)

            else -> {}
        }
    }

    private fun ioWriteBytes(pos: Pos, command: XPrinterData) {
        // The BTPrintingModified io takes ints, so the byte payload is widened; a null payload
        // becomes an empty array there, while the other branch writes nothing.
        if (pos.io is BTPrintingModified) {
            (pos.io as BTPrintingModified).write(convertToIntArray(command.getData(0) as ByteArray?))
        } else {
            val bytes = command.getData(0) as ByteArray?
            if (bytes != null) {
                pos.io.write(bytes, 0, bytes.size)
            }
        }
    }

    private fun feedLine(pos: Pos) = pos.feedLine()

    private fun ioWrite(pos: Pos, command: XPrinterData) {
        // The payload is an IntArray here; on the non-Bluetooth path each int is narrowed to a
        // byte before writing.
        if (pos.io is BTPrintingModified) {
            (pos.io as BTPrintingModified).write(command.getData(0) as IntArray)
        } else {
            val bytes = convertToByteArray(command.getData(0) as IntArray)
            pos.io.write(bytes, 0, bytes.size)
        }
    }

    private fun convertToByteArray(arr: IntArray?): ByteArray {
        // toByte keeps the low 8 bits, so 300 becomes 44 and 255 becomes -1; a null array gives an
        // empty result.
        return arr?.map { it.toByte() }?.toByteArray() ?: ByteArray(0)
    }

    private fun convertToIntArray(arr: ByteArray?): IntArray {
        // toInt sign-extends, so byte 0xFF becomes -1 rather than 255.
        return arr?.map { it.toInt() }?.toIntArray() ?: IntArray(0)
    }

    private fun printTemplate(
        pos: Pos,
        template: TemplateFacade,
        bill: PrintableBill?,
        fiscalizerResult: Result<Fiscalizer?>
    ) {
        // printBitmaps hands each rendered bitmap to this callback, which picks the encoding from
        // useNewBitmapPrintMode.
        template.printBitmaps(
            { bitmap: Bitmap ->
                if (useNewBitmapPrintMode) {
                    printBitmapNewMode(pos, bitmap)
                } else {
                    pos.printPicture(
                        bitmap,
                        devicePrinter.driver.paperWidth,
                        0
                    )
                }
            },
            devicePrinter.driver, bill
        )

        // A failed lookup gives null, so printing proceeds without fiscal notification; the
        // fiscalizer gets a separately created bitmap after the printed ones.
        val fiscalizer = fiscalizerResult.getOrNull()

        if (fiscalizer != null) {
            val bitmap = template.createBitmap(devicePrinter.driver, bill)
            if (bitmap != null) {
                fiscalizer.onPrint(bitmap, printTask.printId)
            }
        }
    }

    private fun printBitmapNewMode(pos: Pos, bitmap: Bitmap) {
        // Converts the bitmap by threshold into raster data centered on paperWidth and writes it
        // straight to io, bypassing the Bluetooth int path.
        val bytes = DataForSendToPrinterPos80.printRasterBmp(
            0, bitmap, BitmapToByteData.BmpType.Threshold,
            BitmapToByteData.AlignType.Center, devicePrinter.driver.paperWidth
        )
        pos.io.write(bytes, 0, bytes.size)
    }
}
