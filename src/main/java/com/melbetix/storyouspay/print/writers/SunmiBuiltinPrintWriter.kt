/*
 * Prints arrays of printer commands on a Sunmi built-in printer through a SunmiPrintHelper that
 * the constructor initialises. print first looks up the fiscalizer. It then runs the commands in
 * array order while reporting progress, and clears the shared isSuccessful flag when a bitmap
 * fails to print. The flag, combined with the final printer status, decides between 200 and 442,
 * and rendered receipts are also handed to any available fiscalizer.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizerBlockingCatching
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.SunmiPrintHelper
import com.melbetix.storyouspay.model.externalDevice.printer.sunmi.SunmiPrintService
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.XPrinterData
import com.melbetix.storyouspay.print.printCommands.XPrinterData.XPrinterCode
import timber.log.Timber

class SunmiBuiltinPrintWriter(context: Context, task: PrintTask, device: DevicePrinter): PrintWriter<Array<XPrinterData>>(context, task, device) {

    /**
     * Set by print before any command runs; printTemplate dereferences it with !!, so commands
     * must only be processed through print.
     */
    private var fiscalizerResult: Result<Fiscalizer?>? = null
    private val helper: SunmiPrintHelper
    /**
     * Shared failure flag: reset at the start of processPrint, cleared by printTemplate and
     * combined with the printer status in checkFinalResult.
     */
    private var isSuccessful = true

    init {
        SunmiPrintService.initService(context)
        helper = SunmiPrintHelper(SunmiPrintService)
        helper.initPrinter()
    }

    override suspend fun print(data: Array<XPrinterData>): PrintResult {
        fiscalizerResult = availableFiscalizerBlockingCatching(context)
        // Example: if the fiscalizer lookup fails and the task must be fiscalized, this returns
        // 442 without touching the printer; if the lookup fails but fiscalization isn't required,
        // printing proceeds and the fiscal step is skipped because getOrNull gives null.
        return PrintResult(if (fiscalizerResult?.isFailure == true && printTask.mustBeFiscalized()) 442 else processPrint(data))
    }

    // Returns 200 on success, 442 on failure
    private fun processPrint(commands: Array<XPrinterData>): Int {
        updateProgress(Progress.CONNECTING)
        // Reset so that a failure from an earlier run on this writer does not carry over.
        isSuccessful = true
        updateProgress(Progress.SENDING_DATA)
        processCommands(commands)
        checkFinalResult()
        updateProgress(Progress.FINISHING)
        return if(isSuccessful) 200 else 442
    }

    private fun processCommands(commands: Array<XPrinterData>) {
        for (commandData in commands){
            when(commandData.code){
                XPrinterCode.PRINT_TEMPLATE -> {
                    // A template command carries the facade at index 0 and the bill at index 1;
                    // any other layout throws ClassCastException.
                    val templateFacade = commandData.getData(0) as TemplateFacade
                    val receipt = commandData.getData(1) as PrintableBill
                    printTemplate(templateFacade, receipt)
                }
                XPrinterCode.FEED_LINE -> feedLine()
                XPrinterCode.KICK_DRAWER -> openCashDrawer()
                XPrinterCode.CUT_PAPER -> cutPaper()
                else -> Timber.w("Unknown command ${commandData.code}")
            }
        }
    }

    private fun checkFinalResult(){
        // Succeeds only if every bitmap printed and the final printer status is ready.
        isSuccessful = isSuccessful && helper.printerStatus == SunmiPrintService.STATUS_READY
    }

    private fun cutPaper(){
        helper.cutPaper()
    }

    private fun feedLine(){
        helper.printLine()
    }

    private fun printTemplate(template: TemplateFacade, receipt: PrintableBill){
        // A false return marks the run failed, but the remaining commands still execute.
        if(!helper.printBitmap(template.createBitmap(devicePrinter.driver, receipt))) isSuccessful = false
        // When a fiscalizer is available, a bitmap is rendered again from the same template and
        // receipt and passed with the print id; a null bitmap skips this step.
        fiscalizerResult!!.getOrNull()?.let { fiscalizer ->
            template.createBitmap(devicePrinter.driver, receipt)?.let { fiscalizer.onPrint(it, printTask.printId) }
        }
    }

    private fun openCashDrawer(){
        helper.openCashBox()
    }
}
