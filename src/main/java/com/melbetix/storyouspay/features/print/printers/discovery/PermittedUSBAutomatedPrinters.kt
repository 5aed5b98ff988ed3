package com.melbetix.storyouspay.features.print.printers.discovery

/**
 * List of USB printers that are permitted to be added automatically
 */
internal enum class PermittedUSBAutomatedPrinters(
    val deviceName: String,
    val vendorId: Int,
    val productId: Int,
    val debugOnly: Boolean = false
) {
    /**
     * Both Epson models share vendor ID 1208 and differ only by product ID.
     */
    EPSON_TM_M30III("EPSON TM-m30III", 1208, 3634),
    EPSON_TM_M30II("EPSON TM-m30II", 1208, 3626),
    XPRINTER_X80("XPrinter X80", 8137, 8214, debugOnly = true)
}
