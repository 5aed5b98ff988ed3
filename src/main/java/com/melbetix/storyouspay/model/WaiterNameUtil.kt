/*
 * Splits a full name at its last space and picks the part to print from two function flags, which
 * are read once when the object is built.
 */
package com.melbetix.storyouspay.model

import com.melbetix.storyouspay.config.FunctionConfig

class WaiterNameUtil(
    fullName: String,
) {
    /**
     * Takes everything before the last space, so "A B C" gives first name "A B" and surname "C".
     * With no space, the whole name is the first name and the surname is empty.
     */
    val firstName: String =
        fullName.lastIndexOf(" ").takeIf { it != -1 }?.let { fullName.take(it) } ?: fullName
    val lastName: String = fullName.lastIndexOf(" ")
        .takeIf { it != -1 }
        ?.let { fullName.takeLast(fullName.length - it - 1) }
        .orEmpty()

    // Function 10 prints the waiter's first name, function 11 the surname
    private val printWaiterName: Boolean = FunctionConfig.isEnabled(FunctionConfig.PRINT_WAITER_NAME)
    private val printWaiterSurname: Boolean = FunctionConfig.isEnabled(FunctionConfig.PRINT_WAITER_SURNAME)

    /**
     * Null when neither flag is enabled.
     */
    val waiterName: String? =
        when {
            printWaiterSurname && printWaiterName -> fullName
            printWaiterName -> firstName
            printWaiterSurname -> lastName
            else -> null
        }
}
