/*
 * Carries a byte payload as a hex string. Serializing writes two uppercase hex digits per byte and
 * gives an empty string for a null payload. Deserializing reads the digits back in pairs.
 */
package com.melbetix.terminal.ecreft.protocol

import java.util.Locale
import kotlin.experimental.or
import kotlin.math.ceil

internal open class BinaryVariable(
    override val size: kotlin.Int,
    override val required: Boolean,
    override var payload: ByteArray? = null
) : Type<ByteArray>() {

    override fun serializePayload() =
        payload
            ?.toList()
            ?.joinToString("") {
                Integer.toHexString(it.toInt() and ONE_BYTE_MASK).uppercase(Locale.US).padStart(TWO_CHARS_FOR_BYTE, ZERO)
            }
            ?.substrFromStart(size)
            ?: ""

    override fun deserializePayload(data: String) {
        // Allocates one byte per two digits, rounded up, so an odd-length string still has room
        // for its last digit.
        val bytes = ByteArray(ceil(data.length / TWO_CHARS_FOR_BYTE.toDouble()).toInt())

        var index = 0
        for (char in data) {
            // A char that is not a hex digit contributes 0 rather than failing.
            val half = char.toString().toIntOrNull(HEX_RADIX)
            // the first char of each pair is the high nibble
            val shiftLeftAmount = ((index + 1) % TWO_CHARS_FOR_BYTE) * HALF_BYTE_SHIFT
            // For "A5", 'A' is shifted to 0xA0 and '5' is ORed in unshifted, giving 0xA5; a
            // trailing odd digit fills only a high nibble.
            val rightHalf: Byte = half?.shl(shiftLeftAmount)?.toByte() ?: 0
            bytes[index / TWO_CHARS_FOR_BYTE] = rightHalf or bytes[index / TWO_CHARS_FOR_BYTE]
            index++
        }

        payload = bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Type<*>
        // Equality compares only the payload bytes.
        return payload contentEquals (other.payload as ByteArray)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + size
        result = 31 * result + required.hashCode()
        result = 31 * result + (payload?.contentHashCode() ?: 0)
        return result
    }
}
