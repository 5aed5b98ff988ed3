/*
 * Terminal error, outside RecoverableException, naming a packet type with no implementation.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class PacketNotImplementedException(packet: Packet) :
    GPTerminalException("Packet type not implemented: $packet")
