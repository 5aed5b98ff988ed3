/*
 * Every five minutes, starting at once, launches a coroutine that removes unneeded print tasks
 * through the adapter and logs the outcome. A run is skipped while the previous job is still
 * active.
 */
package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.database.PrintTaskAdapter
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

class PrintCleanTask @JvmOverloads constructor(
    private val printTaskAdapter: PrintTaskAdapter,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : Task(
    delay = Duration.ZERO,
    frequency = 5.toDuration(DurationUnit.MINUTES),
    workingTime = null
) {

    private var job: Job? = null

    private val timber
        get() = Timber.tag("Clean old prints")

    override fun run() {
        val job = this@PrintCleanTask.job
        if (job != null && job.isActive) {
            // Still running
            return
        }
        this@PrintCleanTask.job = scope.launch {
            // Failures are caught here, so the coroutine only logs them.
            runCatching {
                printTaskAdapter.removeUselessTasks()
            }.onSuccess {
                timber.i("Cleaned old print tasks successfully")
            }.onFailure { e ->
                timber.e(e, "Failed to clean print tasks")
            }
        }
    }

    /**
     * The whole scope is cancelled, so later launches from run() start cancelled and no further
     * cleanup happens.
     */
    override fun cancel() {
        scope.cancel()
    }
}
