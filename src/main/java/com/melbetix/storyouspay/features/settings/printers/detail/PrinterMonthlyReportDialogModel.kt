/*
 * Looks up one configured printer by id and asks its driver to print a monthly report for a given
 * month and year. The driver's success and failure callbacks each launch a coroutine that emits a
 * Result on a shared flow for the UI to collect.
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

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PrinterMonthlyReportDialogModel(
    application: Application,
    private val printerId: String
) : AndroidViewModel(application) {
    /**
     * Runs at construction and throws NoSuchElementException when there is no device or no printer
     * with this id.
     */
    val printer: DevicePrinter = application.getRepProvider().deviceConfig.device?.printers.orEmpty()
        .first { it.printerId == printerId }

    /**
     * Has no replay or buffer, so results emitted while nothing is collecting are dropped.
     */
    internal val _result = MutableSharedFlow<Result<Unit>>()
    val result: SharedFlow<Result<Unit>> = _result.asSharedFlow()

    fun createMonthlyReport(context: Context, month: Int, year: Int) {
        printer.driver.sendSingleCommand(
            context,
            PrintCommand(NovitusData.createMonthlyReportCommand(month, year)),
            resultListener<Any?>(
                {
                    // emit suspends, so it needs a coroutine, and this one ends if the model is
                    // cleared first.
                    viewModelScope.launch {
                        _result.emit(Result.success(Unit))
                    }
                },
                {
                    viewModelScope.launch {
                        _result.emit(Result.failure(MelbetixException("Monthly report failed")))
                    }
                }
            )
        )
    }
}
