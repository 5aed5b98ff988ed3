/*
 * Open base class that lets callers catch recoverable terminal errors apart from other ones.
 */
package com.melbetix.terminal.gpterminalslib.protocol

open class RecoverableException(message: String) :
    GPTerminalException(message)
