package com.melbetix.terminal.ecreft

import com.melbetix.terminal.ecreft.protocol.PROTOCOL_VERSION_LATEST
import com.melbetix.terminal.ecreft.protocol.PROTOCOL_VERSION_NO_NEGOTIATION_SUPPORT

/**
 * How this cash register describes itself to the terminal (T2, B1, S1 and D5 packets).
 *
 * @param version software version of the register, sent as its device type
 * @param deviceId identifier of the register
 * @param printWidth receipt width in characters
 */
data class DeviceConfig(
    val version: String = "",
    val deviceId: String = "",
    val printWidth: Int = 40
) {
    val deviceManufacturer: String = "Melbetix"
    val deviceModel: String get() = version

    /** Ascending, so the last one is the latest. */
    val supportedProtocolVersions: List<Int> = listOf(PROTOCOL_VERSION_NO_NEGOTIATION_SUPPORT)

    /** The latest supported until the terminal negotiates another one. */
    var currentProtocolVersion: Int = PROTOCOL_VERSION_LATEST

    val printerLineWidth: Int get() = printWidth
    val printerLineWidthDoubleWidth: Int get() = printWidth / 2
    val printerLineWidthQuadWidth: Int get() = printWidth / 4
    val printerLineWidthHeader: Int get() = printWidth
    val allowDoubleHeight: Boolean = true
    val allowQuadHeight: Boolean = false
    val allowInverseMode: Boolean = false
    val maxBarcodeLength: Int = 0
    val maxQrCodeLength: Int = 0
    val maxImageQuantity: Int = 0
    val maxImageWidth: Int = 0
    val maxImageHeight: Int = 0
    val aspectRatio: Int = 0

    /** Lines the register can hold in its printout buffer. */
    val lineBufferSize: Int = 1000
    val displayLinesCount: Int = 10
    val displayCharactersPerLine: Int get() = printWidth
    val keyLabels: KeyLabels = KeyLabels()
    val eftTopology: EftTopology = EftTopology.NotEft
    val nfcReader: Boolean = false
    val ccrReader: Boolean = false
    val mcrReader: Boolean = false
    val barcodeReader: Boolean = false
}
