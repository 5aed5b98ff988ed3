/*
 * Sealed marker for terminal stream events; isEmpty defaults to false.
 */
package com.melbetix.terminal.ecreft

sealed interface EventData {
    fun isEmpty() = false
}
