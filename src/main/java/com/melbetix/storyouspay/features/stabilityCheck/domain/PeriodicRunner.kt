/*
 * Runs the trigger in a loop on a Default-dispatcher coroutine until disable cancels the job.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class PeriodicRunner(
    private val period: Duration
) : Runner {

    private var job: Job? = null

    override fun enable(trigger: suspend () -> Unit) {
        job = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                // Waiting first means a 5 s period starts the first run at 5 s, then each later
                // one 5 s after the previous run ends.
                delay(period.inWholeMilliseconds)
                trigger()
            }
        }
    }

    override fun disable() {
        job?.cancel()
    }
}
