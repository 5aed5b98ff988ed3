/*
 * Event payload carrying a display message type and optional text.
 */
package com.melbetix.terminal.gpterminalslib.standalone

data class DisplayData (val type: MessageType, val text: String? = null) :
    EventData
