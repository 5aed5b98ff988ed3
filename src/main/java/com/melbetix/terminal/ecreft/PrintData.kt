/*
 * Wraps the lines to print as an event payload.
 */
package com.melbetix.terminal.ecreft

import com.melbetix.terminal.ecreft.protocol.PrintLine

public data class PrintData(
    val lines: List<PrintLine>
) : EventData
