/*
 * Lets a driver hand out an open ESC/POS connection, with null when opening fails and USB lookups
 * allowed to throw.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.features.print.printers.USBDeviceNotFoundException
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPos

interface EscPosDriverConnectorInterface {
    @Throws(USBDeviceNotFoundException::class)
    suspend fun escPosConnection(): EscPos?
}
