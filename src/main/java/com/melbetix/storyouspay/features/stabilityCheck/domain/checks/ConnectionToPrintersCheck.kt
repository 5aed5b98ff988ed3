/*
 * Asks each printer from the device config for its status at the same time, and turns the answers
 * into one check outcome. run starts one async per printer. Each one uses getStatusAsync to turn
 * the listener-based getStatus into a suspend call. Each status is then reduced by getStateList
 * into a list of error codes, keyed by printer. With no printers the result is Idle with an empty
 * marker. If any printer has at least one error, the result is Error carrying the whole map,
 * otherwise Success.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ConnectionToPrintersCheck(private val context: Context, private val deviceConfigRepo: DeviceConfigRepository) : Check {
    class PrinterConnectionEmpty : CheckResult

    data class PrinterConnectionResult(val states: Map<DevicePrinter, List<PrinterError>>) : CheckResult

    enum class PrinterError {
        ERROR_NOT_AVAILABLE,
        ERROR_NO_PAPER,
        ERROR_PAPER_NEAR_EMPTY,
        ERROR_COVER_OPEN,
        ERROR_LOW_VOLTAGE,
        ERROR_OVERHEATING,
    }

    override suspend fun run(): State.Done = coroutineScope {
        val printers: List<DevicePrinter> = deviceConfigRepo.getPrinters()
        val printerErrors = printers.map { printer ->
            async { getStatusAsync(printer) }
        }.awaitAll().associate {
            it.first to getStateList(it.second)
        }
        // Only an empty printer list makes the map empty, since every printer gets an entry even
        // when its error list is empty.
        if (printerErrors.isEmpty()) {
            State.Idle(PrinterConnectionEmpty())
        } else {
            if (printerErrors.values.any { it.isNotEmpty() }) {
                State.Error(PrinterConnectionResult(printerErrors))
            } else {
                State.Success()
            }
        }
    }


    /**
     * An unavailable printer reports only ERROR_NOT_AVAILABLE, and its other flags are not read.
     * For example, an available printer with no paper and an open cover yields [ERROR_NO_PAPER,
     * ERROR_COVER_OPEN].
     */
    private fun getStateList(it: PrinterStatus) = buildList{
        if (!it.isAvailable) {
            add(PrinterError.ERROR_NOT_AVAILABLE)
        } else {
            if (it.noPaper)  add(PrinterError.ERROR_NO_PAPER)
            if (it.paperNearEmpty)  add(PrinterError.ERROR_PAPER_NEAR_EMPTY)
            if (it.isCoverOpen)  add(PrinterError.ERROR_COVER_OPEN)
            if (it.isLowVoltage)  add(PrinterError.ERROR_LOW_VOLTAGE)
            if (it.isOverheating)  add(PrinterError.ERROR_OVERHEATING)
        }
    }

    /**
     * Suspends until the status listener is called, then resumes with the printer paired with its
     * status.
     */
    suspend fun getStatusAsync(printer: DevicePrinter) =
        suspendCoroutine { continuation ->
            printer.getStatus(context, PrinterStatus.PrinterStatusListener{
                continuation.resume(printer to it)
            })
        }
}
