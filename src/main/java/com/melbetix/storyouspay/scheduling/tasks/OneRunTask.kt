package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.scheduling.MelbetixScheduler
import kotlin.time.Duration

/**
 * Task to be used with a scheduler.
 * Scheduled with the scheduler's one-run period.
 *
 * @see Task
 */
abstract class OneRunTask(
    delay: Duration,
) : Task(
    delay,
    MelbetixScheduler.ONE_RUN_PERIOD,
    workingTime = null,
)
