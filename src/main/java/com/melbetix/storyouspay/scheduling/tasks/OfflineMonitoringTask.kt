package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.util.Date
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Task to monitor offline queue state.
 *
 * This task is only for monitoring and does not interfere with the sync process.
 * It logs the offline queue size and sends the stale queue size to Firebase for tracking.
 *
 * @param offlineQueue Source of offline queue data
 */
class OfflineMonitoringTask(
    private val offlineQueue: OfflineQueue,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : Task(
    delay = 5.seconds,
    frequency = RUN_PERIOD,
    workingTime = null
) {

    private var job: Job? = null

    /**
     * Recomputed on each read: the cutoff is now minus RUN_PERIOD, so with a 5-minute period a
     * request is stale if it is older than 5 minutes.
     */
    private val staleTimestamp
        get() = Date(TimestampUtilWrapper.getTime() - RUN_PERIOD.inWholeMilliseconds)

    private val timber
        get() = Timber.tag("Offline-Q monitor")

    /**
     * -1 as the last count and log time makes the first run always send an event.
     */
    private var previousValue = -1
    private var previousLog = -1L

    /**
     * Run the monitoring task.
     *
     * Checks if the previous run has completed and logs the current offline queue size.
     * Data from here should not be used for sync logic.
     */
    override fun run() {
        val job = this@OfflineMonitoringTask.job
        // Runs must not overlap: a new check starts only once the previous job has finished.
        if (job != null && job.isActive) {
            // Still running, skip this run
            return
        }

        this@OfflineMonitoringTask.job = scope.launch {
            val queueSize = offlineQueue.getUnsyncedRequestsCount()
            timber.i("Offline queue size $queueSize")

            val staleQueueSize = offlineQueue.getStaleUnsentRequestCountBlocking(staleTimestamp)
            timber.i("Offline queue size (stale) $staleQueueSize")

            val currentTime = TimestampUtilWrapper.getTime()
            val moreThanTwoHoursSinceLastLog = previousLog + EVENT_DEBOUNCE <= currentTime

            // An event goes out when the stale count changes, or otherwise once EVENT_DEBOUNCE
            // (7,200,000 ms) has passed since the last one.
            if (previousValue != staleQueueSize || moreThanTwoHoursSinceLastLog) {
                FirebaseAnalyticsManager.logValue(
                    "offline_queue_stale_size",
                    "Offline queue size (stale)",
                    staleQueueSize.toLong()
                )
                previousValue = staleQueueSize
                previousLog = currentTime
            }
        }
    }

    /**
     * No-op, so a check already launched on the scope keeps running.
     */
    override fun cancel() {
        /* Do not cancel */
    }

    companion object {

        /** The interval between task executions */
        private val RUN_PERIOD = 5.minutes

        private val EVENT_DEBOUNCE = 2.hours.inWholeMilliseconds
    }
}
