/*
 * Prints ESC/POS data on a built-in printer that subclasses supply through escPos. print first
 * looks up the fiscalizer. If that lookup fails and the task must be fiscalized, the printer is
 * never opened and 442 is returned. Otherwise the printer is opened with use and given the country
 * code and paper width. Every command is then run, the captured output goes to the fiscalizer, and
 * the job reports 200 or 442.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizerBlockingCatching
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPos
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosBuiltin
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosPrinterCommand
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.EscPosData

abstract class BuiltinEscPosPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter
) : PrintWriter<Array<EscPosData?>>(
    context,
    task,
    device
) {

    /**
     * print closes this printer through use after each job.
     */
    protected abstract val escPos: EscPosBuiltin

    override suspend fun print(data: Array<EscPosData?>) : PrintResult {
        // Fiscalization
        var printStatus : Int
        val fiscalizer = availableFiscalizerBlockingCatching(context)
        // A failed lookup blocks printing only when the task requires fiscalization; a lookup that
        // succeeds with null still prints, just without fiscal reporting.
        printStatus = if (fiscalizer.isFailure && printTask.mustBeFiscalized()) {
            442
        } else {
            escPos.use {
                processPrint(it, data, fiscalizer)
            }
        }
        return PrintResult(printStatus)
    }

    private fun processPrint(escPos: EscPos, data: Array<EscPosData?>, fiscalizerResult: Result<Fiscalizer?>): Int {
        var useErrorStatus = false
        // Country code and paper width are set before any command runs, so every job renders with
        // them.
        escPos.countryCode = printTask.countryCode

        escPos.paperWidth = devicePrinter.driver.paperWidth

        // A null or failing entry marks the whole job failed, but the remaining commands still
        // run; for example [bill, null, close] prints bill and close yet returns 442.
        for (command in data) {
            if (!(command != null && processCommand(command, escPos))) {
                useErrorStatus = true
            }
        }

        val fiscalizer = fiscalizerResult.getOrNull()
        // The fiscalizer receives the captured output even when some commands failed.
        fiscalizer?.onPrint(escPos.outputCapture, printTask.printId)

        // 200 needs both conditions: every command succeeded and the printer's own status is true.
        return if (!useErrorStatus && escPos.status) {
            200
        } else {
            442
        }
    }

    private fun processCommand(command: EscPosData, escPos: EscPos): Boolean {
        // Each listed code sends its payload, cast to an array of printer commands, to doPrintJob
        // and returns its result; any other code is counted as a failure without printing.
        return when (command.code) {
            EscPosData.EscPosCode.PRINT_BON -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EscPosData.EscPosCode.PRINT_MESSAGE -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EscPosData.EscPosCode.PRINT_BILL -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EscPosData.EscPosCode.PRINT_BILL_PREVIEW -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EscPosData.EscPosCode.PRINT_CLOSE -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            EscPosData.EscPosCode.PRINT_INVOICE -> {
                escPos.doPrintJob(command.data as Array<EscPosPrinterCommand?>)
            }

            else -> {
                false
            }
        }
    }

}
