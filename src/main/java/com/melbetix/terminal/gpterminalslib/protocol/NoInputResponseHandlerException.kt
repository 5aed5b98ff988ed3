/*
 * Exception with a fixed message saying no input response handler is implemented.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class NoInputResponseHandlerException :
    GPTerminalException("Input response handler is not implemented")
