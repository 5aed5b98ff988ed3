/*
 * Handles a one-shot task by reading its message id as an epoch-millisecond timestamp and
 * resyncing the payment container's offline queue from that date on an IO coroutine. A non-numeric
 * id, or a resync already running, fails the task at once. Otherwise the coroutine reports success
 * or failure when the resync returns or throws.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.model.messageApi.MessageApiTask

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * MessageAPI processor for "resyncOfflineQueue" single shot task.
 *
 * @property requestProvider [RequestProvider] for sending api requests
 */
internal class ResyncOfflineQueueProcessor(requestProvider: RequestProvider) : BaseProcessor(requestProvider), CoroutineScope by CoroutineProviderScope() {

    /**
     * Keeps the running resync so that a task arriving meanwhile is failed instead of starting a
     * parallel one.
     */
    private var resyncJob: Job? = null

    override fun processTask(task: MessageApiTask) {

        val offlineMessageDate = kotlin.runCatching {
            // toLong throws on a non-numeric id, which runCatching turns into a null date.
            Date(task.messageId.toLong())
        }.onFailure {
            Timber.e("Offline messageId have not format of timestamp value='${task.messageId}'")
        }.getOrNull()

        if (offlineMessageDate != null && resyncJob?.isActive != true) {

            Timber.i("Resync offline queue from '$offlineMessageDate'")

            resyncJob = launch(getProvider().IO) {
                // Any exception thrown by the resync counts as failure.
                val success = kotlin.runCatching {
                    context.getDataService().paymentContainer.resyncOfflineQueue(offlineMessageDate)
                }.isSuccess

                if (success) {
                    handleResponseSuccess(task)
                }

                if (!success) {
                    handleResponseFailure(task)
                }
            }
        }else{
            handleResponseFailure(task)
        }
    }


    override fun getDirectApiCheckInterval() = 0L

    companion object {

        const val TYPE = "resyncOfflineQueue"
    }
}
