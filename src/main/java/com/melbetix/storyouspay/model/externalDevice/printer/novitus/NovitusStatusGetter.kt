/*
 * Reports a Novitus printer as ready by opening it on a fresh connection and checking its status
 * code; params is not read.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus

import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusConnection
import timber.log.Timber

class NovitusStatusGetter(private val getConnection: () -> NovitusConnection) : PrinterStatusGetter {
    override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus? {
        var printer: Novitus? = null
        var status: StarPrinterStatus? = null
        try {
            printer = Novitus(getConnection())
            // Only status 0 yields a status object. Any other code or a thrown error returns null.
            if(printer.status == 0) {
                status = StarPrinterStatus().apply {
                    offline = false
                    coverOpen = false
                    receiptPaperEmpty = false
                }
            }

        } catch (e: Throwable){
            Timber.e(e, "Failed to get novitus printer status")
        }
        try {
            // Finish runs whenever the printer was built, even after a failed status check.
            printer?.finish()
        } catch (e: Throwable) {
            // failure while finishing is ignored
        }

        return status
    }
}
