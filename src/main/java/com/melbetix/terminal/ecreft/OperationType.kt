package com.melbetix.terminal.ecreft

/**
 * Operation type
 */
public enum class OperationType(public val value: String) {
    /** SALES operation. */
    Sales("S"),

    /** CHECK operation - only checks status of the terminal. */
    CheckStatus("C");

    public companion object {
        public fun getByValue(value: String): OperationType {
            // Unknown codes throw a message-less IllegalArgumentException rather than returning
            // null, so callers must catch it.
            return values().firstOrNull { it.value == value } ?: throw IllegalArgumentException()
        }
    }
}
