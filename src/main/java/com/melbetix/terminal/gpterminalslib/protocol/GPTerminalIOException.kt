/*
 * Terminal I/O failure with a caller-supplied message, derived from RecoverableException.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class GPTerminalIOException(message: String): RecoverableException(message)
