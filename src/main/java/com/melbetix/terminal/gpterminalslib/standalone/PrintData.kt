package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Event data containing text and other attributes to print as a receipt
 */
data class PrintData(val text: String, val type: PrintType, val force: Boolean): EventData
