/*
 * Bundles baud rate, data bits, stop bits, parity and a timeout as one value.
 */
package com.melbetix.storyouspay.features.usb.connectors.connection

data class UsbConfig(
    val baudRate: Int,
    val dataBits: Byte,
    val stopBits: Byte,
    val parity: Byte,
    val timeout: Int
)
