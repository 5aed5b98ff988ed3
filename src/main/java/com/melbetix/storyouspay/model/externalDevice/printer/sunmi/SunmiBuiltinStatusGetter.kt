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
        if (printerStatus == SunmiPrintService.STATUS_READY) {
            status.offline = false
            status.coverOpen = false
            status.receiptPaperEmpty = false
        } else {
            // any code other than 4 or 6 (including 0 or an error code) is reported as offline.
            status.offline = printerStatus != SunmiPrintService.STATUS_COVER_NOT_CLOSED && printerStatus != SunmiPrintService.STATUS_OUT_OF_PAPER
            status.coverOpen = printerStatus == SunmiPrintService.STATUS_COVER_NOT_CLOSED
            status.receiptPaperEmpty = printerStatus == SunmiPrintService.STATUS_OUT_OF_PAPER
        }
        return status
    }

}
