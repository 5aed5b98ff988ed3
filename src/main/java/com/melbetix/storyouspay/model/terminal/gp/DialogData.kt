/*
 * Holds a dialog's message, option labels, optional return values and checked item.
 */
package com.melbetix.storyouspay.model.terminal.gp

internal data class DialogData(
    val message: String,
    val options: List<String>,
    val returnValues: List<String>?,
    val checkedItem: Int
)
