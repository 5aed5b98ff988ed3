/*
 * Turns a message into an exception, and its companion gives a readable name for a protocol value
 * to use in such messages.
 */
package com.melbetix.terminal.ecreft.protocol

open class TerminalException(message: String) : Exception(message) {
    companion object {
        /**
         * The byte goes through ONE_BYTE_MASK first, then the Int overload names it.
         */
        fun readable(value: Byte) = readable(value.toInt() and ONE_BYTE_MASK)

        fun readable(value: Int): String {
            // Known control values and -1 get names; any other value falls through to a hex form
            // padded to TWO_CHARS_FOR_BYTE digits.
            return when (value) {
                ZERO.code -> "ZERO"
                ESC -> "ESC"
                FS -> "FS"
                US -> "US"
                STX -> "STX"
                ETX -> "ETX"
                EOT -> "EOT"
                ENQ -> "ENQ"
                ACK -> "ACK"
                NAK -> "NAK"
                -1 -> "EOF"
                SPACE.code -> "SPACE"
                else -> "0x${(value and ONE_BYTE_MASK).toString(HEX_RADIX).padStart(TWO_CHARS_FOR_BYTE, ZERO)}"
            }
        }
    }
}
