/*
 * Recoverable error giving the retry count and the received value, formatted by
 * GPTerminalException.readable.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class TooManyRetriesException(retries: Int, received: Int) :
    RecoverableException("Too many retries to get a packet ($retries tries, received ${GPTerminalException.readable(received)})")
