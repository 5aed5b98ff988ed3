/*
 * Shared constants for the wire format: the text charset, hex conversion helpers, and the ASCII
 * control codes that frame and separate packet contents.
 */
package com.melbetix.terminal.ecreft.protocol

import java.nio.charset.Charset

/**
 * Charset used when Packet turns its frame into bytes.
 */
internal val ENCODING = Charset.forName("ISO-8859-2")

internal const val TWO_CHARS_FOR_BYTE = 2
internal const val HALF_BYTE_SHIFT = 4
internal const val ONE_BYTE_MASK = 0xFF
internal const val HEX_RADIX = 16

internal const val ZERO = '0'
internal const val SPACE = ' '

internal const val STX = 2
internal const val ETX = 3
internal const val EOT = 4
internal const val ENQ = 5
internal const val ACK = 6
internal const val NAK = 21
internal const val ESC = 27
/**
 * US ends each item in an ExtendedText; FS ends each packet field and each ExtendedTextArray row.
 */
internal const val US = 31
internal const val FS = 28

internal const val ASCII_ETX = ETX
internal const val ASCII_ACK = ACK
internal const val ASCII_NAK = NAK

internal const val PROTOCOL_VERSION_LATEST = -1
internal const val PROTOCOL_VERSION_NONE = -2
internal const val PROTOCOL_VERSION_NO_NEGOTIATION_SUPPORT = 160

internal const val TOKEN_SIZE = 6

internal const val SECOND = 1000L
