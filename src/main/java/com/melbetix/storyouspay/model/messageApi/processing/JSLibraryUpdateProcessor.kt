/*
 * Checks for and downloads a new JS library, with a direct check interval of four hours. All
 * queued tasks are handled as one batch. The download runs in a coroutine on the IO dispatcher,
 * and its boolean result decides success or failure for the whole batch.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.offlineConn.DownloadJsLibraryUseCase
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JSLibraryUpdateProcessor(requestProvider: RequestProvider) : BaseProcessor(requestProvider) {

    override fun getDirectApiCheckInterval(): Long {
        // 4 hours gives 14,400,000 milliseconds.
        return 4.hours.inWholeMilliseconds
    }

    override fun processTask(task: MessageApiTask) {
        val tasks = processAllCurrentlyQueuedTasks(task)

        logProcessingStart(tasks)

        // A new scope is created on each call and is tied to no lifecycle. The success and failure
        // handlers therefore run on an IO thread after processTask has already returned.
        CoroutineScope(Dispatchers.IO).launch {
            val djluc = DownloadJsLibraryUseCase()

            if (djluc.invoke(context)) {
                handleResponseSuccess(tasks)
            } else {
                handleResponseFailure(tasks)
            }
        }
    }

    companion object {
        const val TYPE = "checks/newLibrary"
    }
}
