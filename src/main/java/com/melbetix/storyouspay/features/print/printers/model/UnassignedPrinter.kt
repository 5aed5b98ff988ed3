/*
 * Holds a printer's name, id and hardware serial, which may be null.
 */
package com.melbetix.storyouspay.features.print.printers.model

data class UnassignedPrinter(
    val name: String,
    val printerId: String,
    val hwId: String?,
)
