/*
 * Thrown when retries run out, naming the last received code readably.
 */
package com.melbetix.terminal.ecreft.protocol

class TooManyRetriesException(retries: Int, received: Int) : TerminalException("Too many retries to get a packet ($retries tries, received ${TerminalException.readable(received)})")
