/*
 * Asks the update repository to check for a new release at once and then every 30 minutes;
 * cancelling has nothing to stop.
 */
package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.features.update.UpdateRepository
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CheckReleaseTask(private val updateRepository: UpdateRepository) : Task(firstRunDelay = Duration.ZERO, period = 30.toDuration(DurationUnit.MINUTES)) {
    override fun run() {
        updateRepository.checkUpdateAsync()

    }

    override fun cancel() {
    }

}
