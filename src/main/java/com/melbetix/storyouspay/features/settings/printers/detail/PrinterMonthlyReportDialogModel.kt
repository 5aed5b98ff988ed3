/*
 * A dialog's view model that sends a monthly-report print command to one configured printer and
 * passes the outcome to the UI. The printer is looked up once, when the model is built.
 * createMonthlyReport hands the command to that printer's driver, whose listener callbacks put a
 * Result into a buffered channel that the UI reads as a flow.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.printCommands.NovitusData
import com.melbetix.storyouspay.print.printCommands.PrintCommand

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PrinterMonthlyReportDialogModel(
    application: Application,
    private val printerId: String
) : AndroidViewModel(application) {
    /**
     * first throws if no printer has this printerId, including when the device config is null and
     * orEmpty gives an empty list, so building the model fails.
     */
    val printer: DevicePrinter = application.getRepProvider().deviceConfig.device?.printers.orEmpty()
        .first { it.printerId == printerId }

    /**
     * Buffered, so a result sent while nothing collects reaches the next collector, once.
     */
    internal val _result = Channel<Result<Unit>>(Channel.BUFFERED)
    /**
     * receiveAsFlow delivers each result to only one collector, so two collectors would split the
     * results between them.
     */
    val result: Flow<Result<Unit>> = _result.receiveAsFlow()

    fun createMonthlyReport(context: Context, month: Int, year: Int) {
        printer.driver.sendSingleCommand(
            context,
            PrintCommand(NovitusData.createMonthlyReportCommand(month, year)),
            resultListener<Any?>(
                {
                    // send suspends, so it runs in viewModelScope; once the model is cleared, a
                    // late result is dropped.
                    viewModelScope.launch {
                        _result.send(Result.success(Unit))
                    }
                },
                {
                    viewModelScope.launch {
                        // The failure always carries the same fixed message, so the UI cannot tell
                        // different causes apart.
                        _result.send(Result.failure(MelbetixException("Monthly report failed")))
                    }
                }
            )
        )
    }
}
