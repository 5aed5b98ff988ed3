/*
 * Sends kitchen tickets to a repository that feeds a kitchen display instead of to a physical
 * printer. The command generator wraps the bill unchanged. The writer then stores it through the
 * KitchenPrintRepository reached from the context. The status step is short-circuited by a getter
 * that reports the printer as online without asking any device. Paper is fixed at the 2-inch
 * width, and the driver is typed as LAN.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus.PrinterStatusListener
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.BonCancelTemplate
import com.melbetix.storyouspay.print.billViews.BonTemplate
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.CommandGenerator
import com.melbetix.storyouspay.print.printCommands.PrintCommand
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.repositories.KitchenPrintRepository

class KitchenScreenPrinterDriver : PrinterDriver(R.drawable.lan_ic, TemplateFacade.PAPER_2_INCH, PrinterDriver.DriverType.LAN) {

    override fun startStatusRequest(
        context: Context,
        status: PrinterStatus,
        listener: PrinterStatusListener
    ): PrinterStatus {
        // The getter needs no context or device data, so this status check opens no connection.
        return status.getPrinterStatus(CustomStatusGetter(), listener)
    }

    override fun getPrintWriter(
        context: Context,
        task: PrintTask,
        printer: DevicePrinter
    ): PrintWriter<*> {
        return KitchenScreenPrintWriter(context, task, printer)
    }

    override fun getCommandGenerator(): CommandGenerator<*> {
        return KitchenScreenCommandGenerator()
    }

    override fun getFunctions(): IntArray {
        // An empty array, so this driver offers no extra printer functions.
        return IntArray(0)
    }

    /**
     * Fake status getter used for starting printing directly.
     * The process of getting status is basically bypassed with this thus not getting an option
     * for misconfigured networks or unsuccessful prints.
     */
    private class CustomStatusGetter : PrinterStatusGetter {
        override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus {
            val status = StarPrinterStatus()
            status.offline = false
            return status
        }
    }

    class KitchenScreenPrintWriter(
        context: Context,
        private val task: PrintTask,
        device: DevicePrinter
    ) :
        PrintWriter<PrintableBill>(context, task, device) {
        override suspend fun print(data: PrintableBill): PrintResult {
            // BonCancelTemplate is tested first, so a template that matches both types takes the
            // cancel path; any other template stores nothing.
            when (task.template) {
                is BonCancelTemplate -> {
                    // Cancels are stored from the bill alone, while new tickets also carry the
                    // task's printId.
                    getKitchenPrintRepo(context)?.addKitchenCancelPrint(data)
                }
                is BonTemplate -> {
                    getKitchenPrintRepo(context)?.addKitchenScreenPrint(task.printId, data)
                }
            }
            // Returns 200 in every case, so callers see success even when no repository was found
            // or the template matched neither branch.
            return PrintResult(200)
        }

        /**
         * Returns null when the context or its repository provider is null, and the safe calls in
         * print then do nothing.
         */
        private fun getKitchenPrintRepo(context: Context?): KitchenPrintRepository? =
            context?.getRepProvider()?.kitchenPrint
    }

    class KitchenScreenCommandGenerator : CommandGenerator<PrintableBill> {
        override fun createCommand(
            driver: PrinterDriver,
            template: TemplateFacade,
            bill: PrintableBill
        ): PrintCommand<PrintableBill> {
            // The bill object itself becomes the command payload, and the driver and template
            // arguments are not used.
            return PrintCommand(bill)
        }
    }
}
