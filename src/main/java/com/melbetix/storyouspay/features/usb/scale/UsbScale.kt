/*
 * Contract for a scale driver: its protocol, its USB connection settings, and a suspending weight
 * read for a given unit price.
 */
package com.melbetix.storyouspay.features.usb.scale

import com.melbetix.storyouspay.features.usb.connectors.connection.UsbConfig
import java.math.BigDecimal

interface UsbScale {
    val protocol: ScaleProtocol
    val usbConfig: UsbConfig
    /**
     * Throwing ScaleException lets the use case report a specific reason; other exceptions become
     * GeneralError.
     */
    suspend fun getWeight(unitPrice: BigDecimal): BigDecimal
}
