package com.melbetix.terminal.gpterminalslib.protocol

open class GPTerminalException(message: String) : Exception(message) {
    companion object {
        /**
         * Names protocol control values for messages; anything else prints as its low byte in hex.
         */
        fun readable(value: Int) = when (value) {
            0x1b -> "ESC"
            0x1c -> "FS"
            0x20 -> "SPACE"
            0x02 -> "STX"
            0x03 -> "ETX"
            0x04 -> "EOT"
            0x05 -> "ENQ"
            0x06 -> "ACK"
            0x15 -> "NAK"
            -1 -> "EOF"
            0x30 -> "ZERO"
            else -> "0x${value.toUnsignedByteHexString()}"
        }

        /**
         * Widens without sign extension, so bytes above 0x7f take the hex branch and never match EOF.
         */
        fun readable(value: Byte) = readable(value.toInt() and 0xff)
    }
}
