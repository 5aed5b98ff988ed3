/*
 * A text line with a string map of metadata.
 */
package com.melbetix.bills.db

data class NoteLine(
    val text: String,
    val meta: Map<String, String>
)
