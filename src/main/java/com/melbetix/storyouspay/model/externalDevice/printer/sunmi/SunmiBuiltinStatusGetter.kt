package com.melbetix.storyouspay.model.externalDevice.printer.sunmi

import android.content.Context

import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter

import timber.log.Timber

        /**
        A simple implementation which only works on the Sunmi device itself.
 */
class SunmiBuiltinStatusGetter(context: Context) : PrinterStatusGetter {

    private val service: SunmiPrintService

    init {
        service = context.getSunmiPrintService()
    }
    /**
     * params is never read; the status comes only from the built-in print service.
     */
    override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus {
        val status = StarPrinterStatus()
        val printerStatus = service.printerStatus
        Timber.i("Sunmi printer status: %s", printerStatus)
        // 1 = normal, 6 = cover open, 4 = out of paper
        if (printerStatus == 1) {
            status.offline = false
            status.coverOpen = false
            status.receiptPaperEmpty = false
        } else {
            // any code other than 4 or 6 (including 0 or an error code) is reported as offline.
            status.offline = printerStatus != 6 && printerStatus != 4
            status.coverOpen = printerStatus == 6
            status.receiptPaperEmpty = printerStatus == 4
        }
        return status
    }

}
