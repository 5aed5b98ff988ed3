/*
 * Adapts arrays of NovitusData to the PrintWriter contract by passing each call to
 * NovitusPrintWriterOld and returning its result unchanged.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.NovitusData

class NovitusPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter
) : PrintWriter<Array<NovitusData>>(context, task, device) {

    /**
     * A new delegate is built for every call from devicePrinter alone, so context and task are not
     * passed on.
     */
    override suspend fun print(data: Array<NovitusData>): PrintResult =
        NovitusPrintWriterOld(devicePrinter).print(data)
}
