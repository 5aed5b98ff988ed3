/*
 * Sends an array of ESC/POS print commands over a device printer's ESC/POS connection and turns
 * the outcome into a PrintResult status code. print looks up the fiscalizer and opens the
 * connection, then either refuses to print or runs processPrint inside use, so the connection is
 * closed afterwards. processPrint sets up the connection, runs every command through
 * processCommand, and passes the captured output to the fiscalizer if there is one. Any thrown
 * error is logged and reported with errorStatus.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizerBlockingCatching
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.EscPosDriverConnectorInterface
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPos
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosPrinterCommand
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.EscPosData
import com.melbetix.storyouspay.print.printCommands.EscPosData.EscPosCode as EPC
import timber.log.Timber
import java.io.IOException

class EscPosPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter,
    private val useNewBitmapPrintMode: Boolean
) : PrintWriter<Array<EscPosData?>>(
    context,
    task,
    device
) {
    override suspend fun print(data: Array<EscPosData?>): PrintResult {
        // Status reported on failure; changes once the connection has been obtained
        var errorStatus = 441
        return try {
            // Fiscalization
            val fiscalizer = availableFiscalizerBlockingCatching(context)
            // A driver that does not implement the ESC/POS connector interface throws here, so the
            // failure is reported with the initial status 441.
            val driver = devicePrinter.driver as EscPosDriverConnectorInterface
            val conn = driver.escPosConnection()
            errorStatus = 442
            // Stays 441 when the driver returns no connection and fiscalization does not block
            // printing.
            var printStatus = 441
            // Only a failed fiscalizer lookup blocks a task that must be fiscalized. A successful
            // lookup that yields null still prints. When printing is blocked, the connection is
            // closed unused and 442 is returned.
            if (fiscalizer.isFailure && printTask.mustBeFiscalized()) {
                conn?.close()
                printStatus = 442
            } else if (conn != null) {
                // use closes the connection even if processPrint throws. That error then reaches
                // the catch and is reported as 442.
                printStatus = conn.use {
                    processPrint(it, data, fiscalizer)
                }
            }
            PrintResult(printStatus)
        } catch (ex: Throwable) {
            Timber.i("Printing failed ${ex.message}")
            PrintResult(errorStatus)
        }
    }

    @Throws(IOException::class)
    private fun processPrint(
        escPos: EscPos,
        data: Array<EscPosData?>,
        fiscalizerResult: Result<Fiscalizer?>
    ): Int {
        var useErrorStatus = false
        // The connection is configured before any command is sent.
        escPos.setBitmapPrintMode(useNewBitmapPrintMode)
        escPos.countryCode = printTask.countryCode

        escPos.paperWidth = devicePrinter.driver.paperWidth

        // All commands run even after one fails. A null entry, an unknown code or a job returning
        // false only marks the whole print as failed.
        for (command in data) {
            if (!(command != null && processCommand(escPos, command))) {
                useErrorStatus = true
            }
        }

        val fiscalizer = fiscalizerResult.getOrNull()
        // The fiscalizer receives the captured output even when some commands failed.
        fiscalizer?.onPrint(escPos.outputCapture, printTask.printId)

        // For example, one null entry in data gives 442 even if the printer status is good.
        return if (!useErrorStatus && escPos.status) {
            200
        } else {
            442
        }
    }

    private fun processCommand(escPos: EscPos, command: EscPosData): Boolean {
        // Six codes are handled the same way. If data is not a command array, the cast throws and
        // print reports 442.
        return when (command.code) {
            EPC.PRINT_BON -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EPC.PRINT_MESSAGE -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EPC.PRINT_BILL -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EPC.PRINT_BILL_PREVIEW -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EPC.PRINT_CLOSE -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EPC.PRINT_INVOICE -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            else -> {
                // Unknown codes count as a failed command.
                false
            }
        }
    }


}
