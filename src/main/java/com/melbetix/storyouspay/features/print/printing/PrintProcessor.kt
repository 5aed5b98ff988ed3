/*
 * Runs a print task on a device printer and, depending on feature flags and the result code,
 * follows up at most once. A 441 result from a driver that supports discovery leads to
 * rediscovering the printer and retrying the task on it. A 200 result on a printer with no hwId
 * leads to filling in the hardware id. printAsync wraps print in a coroutine and passes its result
 * to a callback.
 */
package com.melbetix.storyouspay.features.print.printing

import android.content.Context
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.print.printers.discovery.FillMissingHwIdPrinterUseCase
import com.melbetix.storyouspay.features.print.printers.discovery.UpdateDiscoverPrinterUseCase
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrintProcessor(
    private val printTask: PrintTaskUseCase,
    private val discoverPrinter: UpdateDiscoverPrinterUseCase,
    private val fillMissingHwId: FillMissingHwIdPrinterUseCase,
) {

    /**
     * Use [printAsync] for performing print operation.
     */
    constructor(context: Context): this(
        printTask = PrintTaskUseCase(),
        discoverPrinter = UpdateDiscoverPrinterUseCase(context),
        fillMissingHwId = FillMissingHwIdPrinterUseCase(context),
    )

    /**
     * With JvmOverloads, Java callers may leave out scope, and each such call then gets a new
     * scope on the IO dispatcher.
     */
    @JvmOverloads
    fun printAsync(
        context: Context,
        printer: DevicePrinter,
        task: PrintTask,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
        onFinished: ((result: PrintResult) -> Unit)
    ) {
        // onFinished runs inside the launched coroutine, so on the scope's dispatcher rather than
        // the caller's thread.
        scope.launch {
            print(context, printer, task).also { result ->
                onFinished(result)
            }
        }
    }

    suspend fun print(
        context: Context,
        printer: DevicePrinter,
        task: PrintTask,
    ): PrintResult {
        // Both follow-ups need their feature flag on; if discovery yields null, the first 441
        // result is returned unchanged.
        return this@PrintProcessor.printTask(context, printer, task).let { result ->
            if (
                FeatureFlagging.isEnabled("posPrinterRediscovery") &&
                result.state == 441 &&
                printer.driver.supportsDiscovery()
            ) {
                // retry once on the rediscovered printer
                val newPrinter = ((discoverPrinter(context, printer))) ?: return result
                // This is the only retry, and its result is returned whatever it is, with no
                // second rediscovery or hwId filling.
                this@PrintProcessor.printTask(context, newPrinter, task)
            } else if (
                FeatureFlagging.isEnabled("posPrinterFillMissingHwId") &&
                result.state == 200 &&
                printer.driver.supportsFillingMissingHwId() &&
                printer.hwId == null
            ) {
                // The hwId fill runs only after a successful print, and anything it returns is
                // discarded in favour of the original 200 result.
                fillMissingHwId(context, printer)
                result
            } else {
                result
            }
        }
    }
}
