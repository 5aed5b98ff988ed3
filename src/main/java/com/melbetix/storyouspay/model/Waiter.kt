/*
 * Wraps a waiter's full name; waiterName is null without one.
 */
package com.melbetix.storyouspay.model

@Suppress("unused")
data class Waiter(
    val fullName: String?
) {
    val waiterName get() = fullName?.let {
        WaiterNameUtil(it).waiterName
    }
}
