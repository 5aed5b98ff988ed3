/*
 * Holds display labels for nine keys, each with an English default that callers may override one
 * by one.
 */
package com.melbetix.terminal.ecreft

public data class KeyLabels(
    val enter: String = "Enter",
    val cancel: String = "Cancel",
    val check: String = "Check",
    val backspace: String = "Backspace",
    val delete: String = "Delete",
    val up: String = "Up",
    val down: String = "Down",
    val left: String = "Left",
    val right: String = "Right"
) {
    /**
     * The list order is fixed and matches the constructor's parameter order.
     */
    public fun toList(): List<String> = listOf(enter, cancel, check, backspace, delete, up, down, left, right)
}
