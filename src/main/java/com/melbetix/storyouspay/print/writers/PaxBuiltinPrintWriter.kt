/*
 * Runs XPrinterData commands on the PAX built-in printer and reports 200 or 442. print returns 442
 * without printing when the fiscalizer lookup failed and the task must be fiscalized. Otherwise
 * processPrint resets the success flag and handles each command: templates become bitmaps, feeds
 * step the paper and drawer commands open the drawer. It then calls paxPrinter.start only if any
 * print or feed command was present. The result is 200 only if no bitmap failed and the printer
 * status is OK afterwards.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizerBlockingCatching
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.pax.PaxPrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.XPrinterData
import com.melbetix.storyouspay.print.printCommands.XPrinterData.XPrinterCode
import sk.lorvolor.posservice.printing.PrintingResult
import timber.log.Timber

class PaxBuiltinPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter
) : PrintWriter<Array<XPrinterData>>(context, task, device) {

    /**
     * Filled at the start of each print call and read by printTemplate to notify the fiscalizer.
     */
    private var fiscalizerResult: Result<Fiscalizer?>? = null

    /**
     * Only bitmap failures clear this flag, and processPrint sets it back to true for every run.
     */
    private var isSuccessful = true
    private val paxPrinter = PaxPrinter(context)

    companion object {
        // Amount passed to paxPrinter.step for each FEED_LINE command.
        const val NEW_LINE_SIZE = 30
    }

    override suspend fun print(data: Array<XPrinterData>): PrintResult {
        fiscalizerResult = availableFiscalizerBlockingCatching(context)

        val result = if (fiscalizerResult?.isFailure == true && printTask.mustBeFiscalized()) {
            442
        } else {
            processPrint(data)
        }
        return PrintResult(result)
    }

    private fun processPrint(commands: Array<XPrinterData>): Int {
        updateProgress(Progress.CONNECTING)
        isSuccessful = true

        updateProgress(Progress.SENDING_DATA)
        processCommands(commands)

        checkFinalResult()

        updateProgress(Progress.FINISHING)
        return if (isSuccessful) 200 else 442
    }

    private fun processCommands(commands: Array<XPrinterData>) {
        for (command in commands) {
            // Because of the nullable cast, a null code reaches the else branch and is logged
            // instead of printed.
            when (command.code as XPrinterCode?) {
                XPrinterCode.PRINT_TEMPLATE -> {
                    val template = command.getData(0) as TemplateFacade
                    val bill = command.getData(1) as PrintableBill
                    printTemplate(template, bill)
                }
                XPrinterCode.FEED_LINE -> feedLine()
                XPrinterCode.KICK_DRAWER -> openCashDrawer()
                else -> Timber.w("Unknown command ${command.code}")
            }
        }
        // An array holding only KICK_DRAWER commands never calls start.
        if (commands.any { it.code in listOf(XPrinterCode.PRINT_TEMPLATE, XPrinterCode.FEED_LINE) }) {
            paxPrinter.start()
        }
    }

    private fun checkFinalResult() {
        // Called after start, so a failed earlier bitmap still yields 442 even when the status is
        // OK.
        isSuccessful = isSuccessful && paxPrinter.status == PrintingResult.OK
    }

    private fun feedLine() {
        // separate lines are fed only on printers without a cutter
        if (paxPrinter.cutMode != -1) {
            return
        }
        try {
            // A failed step is only logged and never changes the print result.
            paxPrinter.step(NEW_LINE_SIZE)
        } catch (e: Throwable) {
            Timber.e(e, "Pax could not print a new line")
        }
    }

    private fun printTemplate(template: TemplateFacade, bill: PrintableBill) {
        val printedWithoutCutter = paxPrinter.cutMode == -1
        // The feature flag forces the cutter path even on printers reporting cutMode -1.
        if (printedWithoutCutter && !FeatureFlagging.isEnabled("posPaxAlwaysUsePrintWithCutter")) {
            printBitmapNoCutter(template, bill)
        } else {
            printBitmapWithCutter(template, bill)
        }
        // The fiscalizer gets a second rendering of the bill, and this call happens even if
        // printing the bitmap failed.
        fiscalizerResult?.getOrNull()?.let {
            template.createBitmap(devicePrinter.driver, bill)?.apply {
                it.onPrint(this, printTask.printId)
            }
        }
    }

    private fun printBitmapWithCutter(template: TemplateFacade, bill: PrintableBill) {
        try {
            val bitmap = template.createBitmap(devicePrinter.driver, bill)
            paxPrinter.printBitmapWithCutter(bitmap)
            // createBitmap may return null, so recycling is skipped in that case; the bitmap is
            // recycled only after the printer call returns.
            bitmap?.recycle()
        } catch (e: Throwable) {
            Timber.e(e, "Pax could not print a bitmap")
            isSuccessful = false
        }
    }

    private fun printBitmapNoCutter(template: TemplateFacade, bill: PrintableBill) {
        // Each bitmap is tried in its own try block, so one failure marks the job failed without
        // throwing out of printBitmaps.
        template.printBitmaps({ bitmap ->
            try {
                paxPrinter.printBitmapNoCutter(bitmap)
            } catch (e: Throwable) {
                Timber.e(e, "Pax could not print a bitmap")
                isSuccessful = false
            }
        }, devicePrinter.driver, bill)
    }

    private fun openCashDrawer() {
        try {
            paxPrinter.openCashDrawer()
        } catch (e: Throwable) {
            // A drawer failure is only logged and does not affect the returned result.
            Timber.e(e, "Pax could not open a drawer")
        }
    }
}
