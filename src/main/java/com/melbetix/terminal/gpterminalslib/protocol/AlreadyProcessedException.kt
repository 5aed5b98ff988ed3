/*
 * Exception whose fixed message reports an input request already processed or timed out.
 */
package com.melbetix.terminal.gpterminalslib.protocol

class AlreadyProcessedException: GPTerminalException("Input request is already processed or timed out")
