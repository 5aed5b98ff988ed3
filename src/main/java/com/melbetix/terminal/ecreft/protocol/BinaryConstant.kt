/*
 * Writes bytes as hex like BinaryVariable, then left-pads with '0' to size characters.
 */
package com.melbetix.terminal.ecreft.protocol

import java.util.Locale

internal class BinaryConstant(
    override val size: kotlin.Int,
    override val required: Boolean,
    override var payload: ByteArray? = null
) : BinaryVariable(size, required, payload) {
    override fun serializePayload(): String {
        return payload
            ?.toList()
            ?.joinToString("") {
                // The 0xFF mask stops sign extension, so payload [0x0A] with size 4 gives "0A",
                // which is padded to "000A".
                Integer.toHexString(it.toInt() and ONE_BYTE_MASK).uppercase(Locale.US).padStart(TWO_CHARS_FOR_BYTE, ZERO)
            }
            ?.substrFromStart(size)
            ?.padStart(size, ZERO)
            ?: ""
    }
}
