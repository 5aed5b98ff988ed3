/*
 * Signals that an input request was already handled or has timed out.
 */
package com.melbetix.terminal.ecreft.protocol

internal class AlreadyProcessedException : TerminalException("Input request is already processed or timed out")
