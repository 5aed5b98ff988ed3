/*
 * Signals that the terminal is busy and the call should be retried later.
 */
package com.melbetix.terminal.ecreft.protocol

class TerminalBusyException : TerminalException("Terminal is busy, retry later")
