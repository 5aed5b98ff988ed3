package com.melbetix.storyouspay.features.logging

import android.os.SystemClock
import android.util.Log
import coil.util.Logger
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

object StoryCoilLogger : Logger {

    override var level: Int = Log.INFO

    private var lastLogTimestamp = 0L

    private var skippedLogs = 0

    // Minimum time between two written logs
    private val MIN_LOG_INTERVAL = 30.seconds.inWholeMilliseconds

    override fun log(tag: String, priority: Int, message: String?, throwable: Throwable?) {
        // Throttle logging to prevent spamming: logs arriving within the interval are only counted
        // and the count is reported with the next written log.
        if (lastLogTimestamp + MIN_LOG_INTERVAL < SystemClock.elapsedRealtime()) {
            lastLogTimestamp = SystemClock.elapsedRealtime()
            timber.log(priority, throwable, message)
            if (skippedLogs > 0) {
                timber.i("Skipped %d previous logs to prevent spamming", skippedLogs)
                skippedLogs = 0
            }
        } else {
            skippedLogs++
        }

    }

    private val timber get() = Timber.tag("Coil image loader")
}
