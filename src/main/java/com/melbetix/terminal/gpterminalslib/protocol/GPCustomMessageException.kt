/*
 * Exception that carries the offending Packet as packet and prints it in its message.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class GPCustomMessageException(val packet: Packet) : GPTerminalException("Custom message from: $packet")
