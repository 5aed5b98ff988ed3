/*
 * Event payload wrapping a throwable so errors travel through the event stream.
 */
package com.melbetix.terminal.gpterminalslib.standalone

data class ErrorData (val throwable: Throwable) :
    EventData
