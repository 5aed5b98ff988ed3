/*
 * Recoverable error reporting a packet id that differs from the expected one.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class PacketIdException(expected: Int, received: Int) :
    RecoverableException("Packet ids do not match: expected $expected, received $received")
