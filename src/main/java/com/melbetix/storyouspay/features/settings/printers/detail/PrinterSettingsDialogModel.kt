/*
 * Prints a settings template to one configured printer and reports the outcome through a buffered
 * result flow. `savePrinterSettings` builds a task that starts in state 100 and registers a
 * listener on the printer. It then queues the task. The listener reads the task's state for this
 * printer on each update and stops after the first state other than 100, sending success for 200
 * and failure otherwise.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.print.PrintState
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrinterQueue
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.model.Merchant
import com.melbetix.storyouspay.services.PrintService
import com.melbetix.storyouspay.services.messages.PrintRequest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PrinterSettingsDialogModel(application: Application, printerId: String) :
    AndroidViewModel(application) {

    /**
     * `first` throws if no printer has this id, including when the device is null and `orEmpty`
     * yields an empty list, so construction fails.
     */
    val printer: DevicePrinter =
        application.repProvider.deviceConfig.device?.printers.orEmpty().first { it.printerId == printerId }

    /**
     * The queue is given only this printer.
     */
    private val printerQueue = PrinterQueue(application, null, mutableListOf(printer))
    private val printTemplate = TemplateFacade.getTemplateByType(TemplateFacade.TEMPLATE_SETTINGS, application)
    /**
     * The `!!` makes construction throw if no bill is created or the bill has no merchant.
     */
    val bill: PrintableBill = application.dataService.billContainer.createNewPrintableBill()!!
    val merchant: Merchant = bill.merchant!!

    private val _result = Channel<Result<Unit>>(Channel.BUFFERED)
    val result: Flow<Result<Unit>> = _result.receiveAsFlow()

    val merchantInfo: String = merchant.getPrinterHeader(application, bill)

    fun hasPrinterFunction(requiredFunction: Int) = printer.functions.contains(requiredFunction)

    fun savePrinterSettings() {
        // The listener captures this flag, so `isListening` turns false after the first final
        // state and later updates are ignored.
        var runningSave = true
        val task = createPrintTask()
        printer.addListener(
            object : ExternalDevice.ExternalDeviceListener {
                override fun isListening(device: ExternalDevice<*>) = runningSave

                override fun onUpdate(device: ExternalDevice<*>) {
                    // A missing state is treated as a failure and reported with `null` in the
                    // message.
                    val state = task.states[printer.printerId]
                    // 100: task still in progress, keep listening; 200: printed successfully
                    if (state != null && state.state == 100) return
                    runningSave = false
                    // A coroutine is launched because `send` suspends.
                    viewModelScope.launch {
                        if (state != null && state.state == 200) {
                            // The channel buffers the result, so one sent while nothing collects
                            // still reaches the next collector, once.
                            _result.send(Result.success(Unit))
                        } else {
                            _result.send(
                                Result.failure(
                                    MelbetixException("Unknown printer settings error: $state")
                                )
                            )
                        }
                    }
                }
            }
        )
        // The listener is registered first, so updates raised while printing find it in place.
        printerQueue.print(task)
    }

    /**
     * The task starts in state 100 under this printer's id, which is the key the listener reads.
     */
    private fun createPrintTask(): PrintTask = PrintTask(printTemplate, bill).apply {
        addState(printer.printerId, PrintState(100, printer.printerId))
        billData.targetDevicePrinterId = printer.printerId
        request = PrintRequest(PrintService.ToDo.PRINT_TASK)
    }

}
