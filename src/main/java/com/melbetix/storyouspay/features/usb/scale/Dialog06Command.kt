package com.melbetix.storyouspay.features.usb.scale

import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.ENQ
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.EOT
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.ESC
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.ETX
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.STX

/**
 * Dialog 06 records sent to the scale. A request is EOT STX <record> [ESC <value>]... ESC ETX (or
 * EOT ENQ for the weight); a reply is STX <record> ESC <field> [ESC <field>]... ETX, parsed into its
 * fields after the record number.
 */
enum class Dialog06Command(private val record: String?, private val valueLengths: IntArray) {
    /** Record 01: unit price in hundredths, 6 digits. */
    CHANGE_UNIT_PRICE("01", intArrayOf(6)),

    /** EOT ENQ: the scale answers with record 02 (unit, weight, unit price, selling price). */
    REQUEST_WEIGHT(null, intArrayOf()),

    /** Record 08: the scale answers with record 09 (two-digit status). */
    REQUEST_STATUS_AFTER_NAK("08", intArrayOf());

    fun getRequest(vararg values: String): ByteArray {
        if (record == null) return byteArrayOf(EOT, ENQ)
        val bytes = mutableListOf(EOT, STX)
        bytes += record.toByteArray(Charsets.US_ASCII).toList()
        values.forEachIndexed { i, value ->
            val length = valueLengths.getOrNull(i)
            bytes += ESC
            bytes += (if (length != null) value.padStart(length, '0').takeLast(length) else value)
                .toByteArray(Charsets.US_ASCII).toList()
        }
        if (values.isNotEmpty()) bytes += ESC
        bytes += ETX
        return bytes.toByteArray()
    }

    /**
     * [response] runs from STX to ETX; returns the fields after the record number.
     */
    fun parseResponse(response: List<Byte>): List<String> {
        val body = response.filter { it != STX && it != ETX }.toByteArray().toString(Charsets.US_ASCII)
        return body.split(ESC.toInt().toChar()).drop(1).filter { it.isNotEmpty() }
    }
}
