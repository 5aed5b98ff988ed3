/*
 * Builds readable strings for a USB device: manufacturer plus product name, a serial number only
 * for permitted Epson models, and an identifier joining name, device name, vendor id and product
 * id. The serial is first checked against PermittedUSBAutomatedPrinters, and only then is its hex
 * prefix decoded.
 */
package com.melbetix.storyouspay.features.print.printers

import android.hardware.usb.UsbDevice

import com.melbetix.storyouspay.features.print.printers.discovery.PermittedUSBAutomatedPrinters

val UsbDevice.readableName: String?
    get() = if (manufacturerName.isNullOrBlank() || productName.isNullOrBlank()) null else "$manufacturerName $productName"

val UsbDevice.readableSerialNumber: String?
    get() = if (isSupportedEpsonPrinter()) {
        serialNumber?.toEpsonSerialNumber()
    } else null

val UsbDevice.readableIdentifier: String
    get() = readableName +
            "-$deviceName" +
            ", vendorId:$vendorId" +
            ", productId:$productId"

private fun UsbDevice.isSupportedEpsonPrinter(): Boolean {
    // Only the device's product id is compared, and only against entries whose vendor id equals
    // the Epson value.
    return PermittedUSBAutomatedPrinters.entries.any { devicePrinter ->
        devicePrinter.vendorId == EPSON_VENDOR_ID && devicePrinter.productId == productId
    }
}

/**
 * Decodes the hex-encoded prefix of an Epson serial number and appends the characters that follow it.
 */
private fun String.toEpsonSerialNumber(): String? {
    return runCatching {
        require(length % 2 == 0) { "Must have an even length" }
        // The first 8 hex characters become 4 bytes, which are decoded as UTF-8 text.
        val manufacturerName = take(EPSON_SN_PREFIX_LEN).chunked(2)
            .map { it.toInt(HEX_RADIX).toByte() }
            .toByteArray()
            .toString(Charsets.UTF_8)

        // The inclusive range 8..13 adds 6 more characters, so a serial shorter than 14 characters
        // throws and runCatching returns null.
        manufacturerName + slice(EPSON_SN_PREFIX_LEN..EPSON_SN_LEN)
    }.getOrNull()
}

private const val EPSON_SN_LEN = 13
private const val EPSON_SN_PREFIX_LEN = 8
private const val HEX_RADIX = 16
private const val EPSON_VENDOR_ID = 1208
