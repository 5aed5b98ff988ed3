/*
 * Maps one-letter codes to input value types.
 */
package com.melbetix.terminal.ecreft

public enum class InputValueType(public val value: String) {
    Text("T"),
    Number("N");

    public companion object {
        public fun getByValue(value: String): InputValueType {
            // Exact, case-sensitive match; an unknown code throws IllegalArgumentException without
            // a message.
            return values().firstOrNull { it.value == value } ?: throw IllegalArgumentException()
        }
    }
}
