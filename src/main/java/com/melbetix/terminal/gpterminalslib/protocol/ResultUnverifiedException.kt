/*
 * Terminal error for an unverified result, carrying the caller's message.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class ResultUnverifiedException(message: String) : GPTerminalException(message)
