package com.melbetix.storyouspay.scheduling.tasks

import kotlin.time.Duration

/**
 * @param firstRunDelay suggested delay of first run.
 * @param workingTime how long the task keeps being scheduled after its first run; null for no
 * limit.
 * */
sealed class Task(val firstRunDelay: Duration, val period: Duration) {

    var workingTime: Duration? = null
        private set

    constructor(delay: Duration, frequency: Duration, workingTime: Duration?) :
        this(firstRunDelay = delay, period = frequency) {
        this.workingTime = workingTime
    }

    /**
     * Called on every period after the first delay.
     */
    abstract fun run()
    abstract fun cancel()
}
