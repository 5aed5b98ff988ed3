package com.melbetix.storyouspay.startup

import kotlin.time.Duration

/**
 * Represents a startup task and its result.
 * @property name A human-readable name of the task.
 */
data class StartupInfo<T> internal constructor(
    val value: T,
    val name: String,
    val duration: Duration
) {
    /**
     * The duration is truncated to whole milliseconds, e.g. "db took 120ms".
     */
    override fun toString() = "$name took ${duration.inWholeMilliseconds}ms"
}
