/*
 * Marker type for stream events; isEmpty is false unless an implementer overrides it.
 */
package com.melbetix.terminal.gpterminalslib.standalone

interface EventData {
    fun isEmpty() = false
}
