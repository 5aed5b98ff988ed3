/*
 * Packet format error with a caller-supplied message, derived from RecoverableException.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class PacketFormatException(message: String): RecoverableException(message)
