/*
 * Pairs a printer id with optional attribute strings, listed in PlaceValues.printAttributes.
 */
package com.melbetix.menuapi.model

data class PrintAttribute(
    val printerId: String,
    val attributes: Array<String>? = null
)
