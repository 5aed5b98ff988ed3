/*
 * Plays the notification sound through the ringtone wrapper every ten seconds from the start, with
 * no working-time window. cancel() is empty, so it stops nothing.
 */
package com.melbetix.storyouspay.scheduling.tasks

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.utils.RingtoneManagerWrapper
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RingingTask(
    context: Context
) : Task(
    delay = Duration.ZERO,
    frequency = 10.toDuration(DurationUnit.SECONDS),
    workingTime = null
) {

    private val ringtoneManager = RingtoneManagerWrapper(context)

    override fun run() {
        ringtoneManager.ring(R.raw.notification, true)
    }

    override fun cancel() {
        /* Do not cancel */
    }
}
