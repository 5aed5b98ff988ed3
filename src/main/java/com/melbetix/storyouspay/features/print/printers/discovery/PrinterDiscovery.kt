/*
 * Defines a source that emits found printers as a flow, and the shared unknown hardware-id marker.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

import kotlinx.coroutines.flow.Flow

interface PrinterDiscovery {

    operator fun invoke(): Flow<PrinterDiscoveryResult>

    companion object {
        const val UNKNOWN_HW_ID = "unknown_hw_id"
    }
}
