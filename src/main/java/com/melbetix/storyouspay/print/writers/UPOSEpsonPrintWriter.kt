/*
 * Handles each Epson UPOS print call by creating a new UPOSEpsonPrintWriterOld with the stored
 * address and returning its result unchanged; context, task and device are passed only to the base
 * class.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.printCommands.UPOSData

class UPOSEpsonPrintWriter(context: Context, task: PrintTask, device: DevicePrinter, private val address: String?): PrintWriter<Array<UPOSData>>(context, task, device) {
    override suspend fun print(data: Array<UPOSData>): PrintResult {
        return UPOSEpsonPrintWriterOld(address).print(data)
    }
}
