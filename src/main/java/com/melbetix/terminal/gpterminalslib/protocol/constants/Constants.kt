/*
 * Protocol constants shared by the library: framing control codes kept as Int values, space and
 * zero as Char values, the protocol name and version, the UTF-8 text charset, display and form
 * format specifiers, and maximum field lengths.
 */
package com.melbetix.terminal.gpterminalslib.protocol.constants

const val ACK = 6
const val ENQ = 5
const val NAK = 21
const val EOT = 4
const val STX = 2
const val ETX = 3
const val FS = 28
const val ESC = 27
const val SPACE = ' '
const val ZERO = '0'

const val PROTOCOL_NAME = "POST"
const val PROTOCOL_VERSION = 3

val ENCODING = Charsets.UTF_8

/**
 * Format specifiers for the Display and Form fields
 */
const val FMT_NEW_LINE = "\\n"
/**
 * Each format specifier is two characters, a backslash and a letter, because the backslash is
 * escaped in the literal; it is not a control character such as a real newline.
 */
const val FMT_BOLD = "\\b"
const val FMT_DOUBLE_HEIGHT = "\\h"
const val FMT_CENTER = "\\c"
const val FMT_END_OF_RECEIPT = "\\e"

/**
 * Maximal field length
 */
const val LENGTH_TASK_ID = 20
const val LENGTH_TRANSACTION_ID = 32
const val LENGTH_SOURCE_DEST_ID = 16
const val LENGTH_VARIABLE_SYM = 20
