/*
 * Holds an external device's connection type, USB product and vendor ids, and role, with lowercase
 * constants naming the five roles.
 */
package com.melbetix.storyouspay.features.usb.connectors

data class XmlExternalDevice (
    val connType: String,
    val productId: Int,
    val vendorId: Int,
    val type: String
) {
    companion object {
        const val TYPE_PRINTER = "printer"
        const val TYPE_SCALE = "scale"
        const val TYPE_DISPLAY = "display"
        const val TYPE_BARCODE_READER = "barcode_reader"
        const val TYPE_CARD_READER = "card_reader"
    }
}
