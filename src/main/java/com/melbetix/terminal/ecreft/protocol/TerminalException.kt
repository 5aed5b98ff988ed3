package com.melbetix.terminal.ecreft.protocol

open class TerminalException(message: String) : Exception(message) {
    companion object {
        fun readable(value: Byte) = readable(value.toInt() and 0xFF)

        fun readable(value: Int): String {
            return when (value) {
                0x30 -> "ZERO"
                0x1B -> "ESC"
                0x1C -> "FS"
                0x1F -> "US"
                0x0002 -> "STX"
                0x0003 -> "ETX"
                0x0004 -> "EOT"
                0x0005 -> "ENQ"
                0x0006 -> "ACK"
                0x0015 -> "NAK"
                -1 -> "EOF"
                0x0020 -> "SPACE"
                else -> "0x${(value and 0xFF).toString(16).padStart(2, '0')}"
            }
        }
    }
}
