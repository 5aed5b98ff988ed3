/*
 * Exception naming the missing field letter and the whole packet in its message.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class MandatoryFieldNotFoundException(fieldName: Char, packet: Packet):
        GPTerminalException("Field '$fieldName' not found: $packet")
