/*
 * Reports whether queued requests are still waiting to sync, using one LiveData that carries the
 * unsynced count from the offline queue's DAO plus the request queue size. Runner behaviour is
 * delegated to a CompositeRunner built from a PeriodicRunner on CHECK_PERIOD and a LiveDataRunner
 * on that same LiveData. run reads the LiveData's current value.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.features.requestQueue.RequestQueue
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.CompositeRunner
import com.melbetix.storyouspay.features.stabilityCheck.domain.LiveDataRunner
import com.melbetix.storyouspay.features.stabilityCheck.domain.PeriodicRunner
import com.melbetix.storyouspay.features.stabilityCheck.domain.Runner
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample

/**
 * Offline queue check
 * Checks whether offline queue is empty
 *
 * Fails when offline queue is not empty (has some items)
 */
class OfflineQueueSyncCheck(
    private val offlineQueueSizeLive: LiveData<Int>
) : Check, Runner by CompositeRunner(*arrayOf(
    PeriodicRunner(period = CHECK_PERIOD),
    LiveDataRunner(offlineQueueSizeLive)
)) {
    /**
     * combine emits only after both flows have emitted once, e.g. 3 unsynced plus 2 queued gives
     * 5. sample passes at most the latest changed value per SAMPLE_WINDOW, so a burst of changes
     * yields one value.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    @ExperimentalCoroutinesApi
    constructor(
        /**
         * Get size of offline queue
         */
        offlineQueue: OfflineQueue,
        /**
         * Get size of request queue
         */
        requestQueue: RequestQueue
    ): this(
        offlineQueue.requestQueueDao.getUnsyncRequestsCountFlow().combine(requestQueue.sizeFlow()) { queue1, queue2 ->
            queue1 + queue2
        }.distinctUntilChanged().sample(SAMPLE_WINDOW.inWholeMilliseconds).asLiveData()
    )

    override suspend fun run(): State.Done {
        // With no value yet the size counts as 0, so the check succeeds before the first emission.
        val size = offlineQueueSizeLive.value ?: 0
        // Any positive size fails: 3 gives State.Error(QueueSize(3)), while 0 gives
        // State.Success(QueueSize(0)).
        return if (size > 0) State.Error(QueueSize(size)) else State.Success(QueueSize(size))
    }

    data class QueueSize(val size: Int) : CheckResult
}
