/*
 * Formats the low byte of an Int as two lowercase hex digits; for example 300 masks to 44 and
 * gives "2c", and 7 gives "07".
 */
package com.melbetix.terminal.gpterminalslib.protocol

const val HEX_RADIX = 16
const val BYTE_PADDING = 2
const val BYTE_MASK = 0xFF

fun Int.toUnsignedByteHexString() =
    (this and BYTE_MASK).toString(HEX_RADIX).padStart(BYTE_PADDING, '0')
