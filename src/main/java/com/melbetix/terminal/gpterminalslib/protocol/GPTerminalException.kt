/*
 * Turns protocol control values into readable names for error messages: an Int equal to a known
 * control constant, -1, or the SPACE or ZERO character code gets a name, anything else a hex
 * string, and the Byte overload masks before delegating.
 */
package com.melbetix.terminal.gpterminalslib.protocol

import com.melbetix.terminal.gpterminalslib.protocol.constants.ACK
import com.melbetix.terminal.gpterminalslib.protocol.constants.ENQ
import com.melbetix.terminal.gpterminalslib.protocol.constants.EOT
import com.melbetix.terminal.gpterminalslib.protocol.constants.ESC
import com.melbetix.terminal.gpterminalslib.protocol.constants.ETX
import com.melbetix.terminal.gpterminalslib.protocol.constants.FS
import com.melbetix.terminal.gpterminalslib.protocol.constants.NAK
import com.melbetix.terminal.gpterminalslib.protocol.constants.SPACE
import com.melbetix.terminal.gpterminalslib.protocol.constants.STX
import com.melbetix.terminal.gpterminalslib.protocol.constants.ZERO

open class GPTerminalException(message: String) : Exception(message) {
    companion object {
        /**
         * Branches are tried top to bottom, so the first equal constant wins; -1 yields EOF and a
         * value matching no branch falls through to the hex form.
         */
        fun readable(value: Int) = when (value) {
            ESC -> "ESC"
            FS -> "FS"
            SPACE.code -> "SPACE"
            STX -> "STX"
            ETX -> "ETX"
            EOT -> "EOT"
            ENQ -> "ENQ"
            ACK -> "ACK"
            NAK -> "NAK"
            -1 -> "EOF"
            ZERO.code -> "ZERO"
            else -> "0x${value.toUnsignedByteHexString()}"
        }

        /**
         * Widens without sign extension, so bytes above 0x7f take the hex branch and never match EOF.
         */
        fun readable(value: Byte) = readable(value.toInt() and BYTE_MASK)
    }
}
