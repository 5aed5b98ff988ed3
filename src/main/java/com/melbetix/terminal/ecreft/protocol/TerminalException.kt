package com.melbetix.terminal.ecreft.protocol

open class TerminalException(message: String) : Exception(message) {
    companion object {
        fun readable(value: Byte) = readable(value.toInt() and 0xFF)

        fun readable(value: Int): String {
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
                else -> "0x${(value and 0xFF).toString(16).padStart(2, '0')}"
            }
        }
    }
}
