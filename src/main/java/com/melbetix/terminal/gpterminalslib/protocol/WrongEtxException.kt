/*
 * Recoverable error with a caller-supplied message about a wrong ETX.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class WrongEtxException(message: String) : RecoverableException(message)
