/*
 * Lets the UnknownDriver print flow finish with a result instead of sending data anywhere.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.writers.PrintWriter

internal class UnknownPrintWriter(
    context: Context,
    task: PrintTask,
    printer: DevicePrinter
) : PrintWriter<Any>(context, task, printer) {
    /**
     * Ignores the data, logs a warning through timber and returns result code 441 every time.
     */
    override suspend fun print(data: Any): PrintResult {
        timber.w("Printing on unknown driver")
        return PrintResult(441)
    }
}
