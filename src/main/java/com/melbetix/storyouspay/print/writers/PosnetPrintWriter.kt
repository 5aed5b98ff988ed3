/*
 * Adapts arrays of PosnetData to the PrintWriter contract by passing each call to
 * PosnetPrintWriterOld and returning its result unchanged.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.PosnetData

class PosnetPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter
) : PrintWriter<Array<PosnetData>>(context, task, device) {

    /**
     * A new delegate is built for every call from the context and devicePrinter, and the print
     * task is not passed on.
     */
    override suspend fun print(data: Array<PosnetData>): PrintResult =
        PosnetPrintWriterOld(context, devicePrinter).print(data)
}
