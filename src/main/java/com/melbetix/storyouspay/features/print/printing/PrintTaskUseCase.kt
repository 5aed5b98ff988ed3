/*
 * Turns a print task into command data with the printer's driver and sends it through the driver's
 * print writer, all on the given coroutine context. Any exception becomes result 442, and missing
 * command data counts as 200.
 */
package com.melbetix.storyouspay.features.print.printing

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class PrintTaskUseCase(
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {

    private val timber get() = Timber.tag("Print use case")

    suspend operator fun invoke(context: Context, printer: DevicePrinter, task: PrintTask): PrintResult {
        return withContext(coroutineContext) {
            runCatching {
                timber.i("Start printing task $task")
                val driver = printer.driver
                val command = driver.commandGenerator.createCommand(driver, task.template, task.billData)
                val data = command.data
                // When the generator yields no data, nothing is sent, yet 200 is reported, so
                // PrintProcessor may still fill a missing hwId.
                if (data != null) {
                    driver.getPrintWriter(context, task, printer).startPrinting(data)
                } else {
                    timber.i("Null print data $task on printerId ${printer.printerId}")
                    PrintResult(200)
                }
            }.getOrElse { t ->
                timber.e(t, "Failed to process print")
                // Generation and write failures both map to 442, which PrintProcessor does not
                // retry, since only 441 starts rediscovery.
                PrintResult(442)
            }
        }
    }
}
