/*
 * Reads a fiscal printer's state over a UPOS connection and maps it onto a StarPrinterStatus.
 * getStatus connects, copies the cover, power and paper flags, then disconnects; it returns null
 * only when the connection cannot be opened.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import com.starmicronics.stario.StarPrinterStatus
import jpos.JposException
import timber.log.Timber

/**
 * Implements fiscal printer status getter using the information from printers drivers
 */
class UPOSEpsonStatusGetter(private val mAddress: String?) : PrinterStatusGetter {

    override suspend fun getStatus(params: Array<out Any>): StarPrinterStatus? {
        val upos = FiscalPrinterConnector.connect(mAddress, FiscalPrinterConnector.PrinterListener())
                ?: return null
        val status = StarPrinterStatus()

        runCatching {
            status.coverOpen = upos.coverOpen
            val powerState = upos.powerState
            // Any of these three power-state codes counts as offline; every other value means
            // online.
            status.offline = 2003 == powerState || 2002 == powerState || 2004 == powerState
            status.receiptPaperEmpty = upos.jrnEmpty || upos.recEmpty || upos.slpEmpty
            status.receiptPaperNearEmptyInner = upos.jrnNearEnd || upos.recNearEnd || upos.slpNearEnd
        }.onFailure { e ->
            val message = if (e is JposException)
                "Fiscal Error ${e.errorCode} in getting status. Address: $mAddress"
            else "Failed to get status of UPOS Epson"
            Timber.e(e, message)
            FiscalPrinterConnector.clearError(upos)
        }

        // Reached after success and failure alike, so a read error still disconnects and returns
        // the status with only the fields set before the error.
        FiscalPrinterConnector.disconnect(upos)
        return status
    }

}
