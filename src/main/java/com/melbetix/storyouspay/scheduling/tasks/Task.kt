package com.melbetix.storyouspay.scheduling.tasks

import kotlin.time.Duration

/**
 * @param firstRunDelay suggested delay of first run.
 * */
sealed class Task(val firstRunDelay: Duration, val period: Duration) {
    /**
     * Called on every period after the first delay.
     */
    abstract fun run()
    abstract fun cancel()
}
