/*
 * Writes raw print bytes to a USB printer and maps the outcome to a numeric PrintResult code. The
 * fiscalizer is fetched before writing, to refuse tasks needing fiscalization when it is
 * unavailable, and after a successful write, to receive the printed bytes.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.fiscalization.availableFiscalizerBlockingCatching
import com.melbetix.storyouspay.features.print.printers.USBConnectionException
import com.melbetix.storyouspay.features.print.printers.USBDataTransferException
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.io.USBPrinterIO

class USBSerialPrintWriter(
    context: Context,
    task: PrintTask,
    device: DevicePrinter,
    private val printerIO: USBPrinterIO
) : PrintWriter<ByteArray>(context, task, device) {

    override suspend fun print(data: ByteArray): PrintResult {
        val fiscalizerResult = availableFiscalizerBlockingCatching(context)

        // A failed lookup blocks printing only for tasks that must be fiscalized.
        if (fiscalizerResult.isFailure && printTask.mustBeFiscalized()) {
            timber.w("Print unverified: fiscalizer result was failure (${fiscalizerResult.exceptionOrNull()?.message})")
            return PrintResult(441)
        }

        // open runs before write, and an exception from either becomes a code rather than
        // propagating.
        val result = runCatching {
            printerIO.open()
            printerIO.write(data)
        }.fold(
            {
                200
            },
            {
                timber.e(it, "Failed to USB print")
                // Only connection errors give 441; transfer errors and any other exception give
                // 442.
                when (it) {
                    is USBConnectionException -> 441
                    is USBDataTransferException -> 442
                    else -> 442
                }
            }
        )

        if (result == 200) {
            // A failed second lookup is ignored, so a successful write still returns 200.
            val fiscalizer = availableFiscalizerBlockingCatching(context).getOrNull()
            fiscalizer?.onPrint(data, printTask.printId)
        }

        return PrintResult(result)
    }
}
