/*
 * Decides when a supplied trigger runs: enable starts calling it, disable stops.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain

interface Runner {
    fun enable(trigger: suspend () -> Unit)
    fun disable()
}
