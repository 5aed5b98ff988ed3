/*
 * Defines the tags the tree accepts and helpers that attach them; logAsync logs at info level on a
 * Default coroutine.
 */
package com.melbetix.storyouspay.features.deviceBoard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

const val TAG_TRANSACTION = "Transaction:Result"

private const val TAG_MONITORING = "Monitoring:Result"
private const val TAG_STABILITY = "Stability:Result"

/**
 * DeviceBoardTree.isLoggable passes a tag only if it is in this set.
 */
internal val permittedTags = setOf(TAG_MONITORING, TAG_STABILITY, TAG_TRANSACTION)

val Timber.Forest.boardMonitoringTag get() = tag(TAG_MONITORING)
val Timber.Forest.boardStabilityTag get() = tag(TAG_STABILITY)

fun logAsync(tag: String, message: String) {
    CoroutineScope(Dispatchers.Default).launch {
        // Tag and log call run in the same block, so both happen on the same thread.
        Timber.tag(tag).i(message)
    }
}
