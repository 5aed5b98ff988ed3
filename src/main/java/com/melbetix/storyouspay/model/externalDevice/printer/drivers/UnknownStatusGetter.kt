/*
 * Gives UnknownDriver a status getter that reports no status.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.starmicronics.stario.StarPrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatusGetter

import timber.log.Timber

/**
 * Used as placeholder for [UnknownDriver]
 */
internal class UnknownStatusGetter : PrinterStatusGetter {
    /**
     * The parameters are ignored, and the warning is logged before the null return, so each use
     * shows up in the log.
     */
    override suspend fun getStatus(parameter: Array<out Any>): StarPrinterStatus? {
        Timber.tag("Unknown printer").w("Unknown driver was used to get status")
        return null
    }
}
