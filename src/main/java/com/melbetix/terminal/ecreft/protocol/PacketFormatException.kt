/*
 * Reports a packet format error as a TerminalException that carries only a message.
 */
package com.melbetix.terminal.ecreft.protocol

class PacketFormatException(message: String) : TerminalException(message)
