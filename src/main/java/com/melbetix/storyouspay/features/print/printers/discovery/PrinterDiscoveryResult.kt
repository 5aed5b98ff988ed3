/*
 * Describes a discovered USB or LAN printer; only LAN results carry an address and a port.
 */
package com.melbetix.storyouspay.features.print.printers.discovery

sealed interface PrinterDiscoveryResult {

    val hardwareId: String?
    val name: String
    val address: String? get() = null
    /**
     * Nulls are joined as the text "null", so a USB printer named A with no id gives "nullAnull".
     */
    val uniqueId: String get() = hardwareId + name + address

    data class USBPrinter(override val hardwareId: String?, override val name: String): PrinterDiscoveryResult

    data class LANPrinter(override val hardwareId: String?, override val name: String, override val address: String, val port: Int):
        PrinterDiscoveryResult
}
