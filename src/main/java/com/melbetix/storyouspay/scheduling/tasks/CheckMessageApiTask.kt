/*
 * Every few seconds (3 by default) hands the message API one check request of the given type on an
 * IO coroutine, unless the previous request is still held by the API. Cancelling the task cancels
 * its coroutine scope.
 */
package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.model.messageApi.CheckType
import com.melbetix.storyouspay.model.messageApi.MessageApi
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CheckMessageApiTask @JvmOverloads constructor(
    private val messageApi: MessageApi,
    private val messageType: String,
    period: Long = PERIODIC_API_CHECK_INTERVAL,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
): Task(firstRunDelay = Duration.ZERO, period = period.toDuration(DurationUnit.SECONDS)) {
    private var lastTask: MessageApiTask? = null
    override fun run() {
        // A null lastTask, or one that messageApi.contains no longer reports, lets a new request
        // through.
        if(lastTask?.let{ messageApi.contains(it) } == true) return //just one check active
        lastTask = MessageApiTask(messageType)
        scope.launch (Dispatchers.IO) {
            messageApi.receiveTasks(setOf(lastTask), CheckType.SCHEDULED)
        }
    }

    /**
     * Once the scope is cancelled, coroutines launched in it do no work, so later runs submit
     * nothing.
     */
    override fun cancel() {
        scope.cancel()
    }

    companion object {
        const val PERIODIC_API_CHECK_INTERVAL: Long = 3

    }
}
