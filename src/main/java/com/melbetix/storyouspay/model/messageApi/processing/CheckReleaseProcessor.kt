/*
 * Handles a release-check message by running an update check on a coroutine and waiting for its
 * first state that is not Downloading. A Failed state requeues the task, and any other state marks
 * it done. Either way, the processor then moves on to the next task. @JvmOverloads lets Java
 * callers omit the repository, which defaults to the context's provider.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.update.UpdateRepository
import com.melbetix.storyouspay.features.update.UpdateState
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

open class CheckReleaseProcessor @JvmOverloads constructor(
        requestProvider: RequestProvider,
        private val updateRepository: UpdateRepository = requestProvider.context.repProvider.update
) : BaseProcessor(requestProvider), CoroutineScope by CoroutineProviderScope() {

    override fun processTask(task: MessageApiTask) {

        logProcessingStart(task)

        launch {
            // first suspends through any Downloading states. If the flow ends without another
            // state, it throws NoSuchElementException.
            val result = updateRepository.checkUpdateAsync().first { state ->
                state !is UpdateState.Downloading
            }

            if (result is UpdateState.Failed) {
                requeueTask(task, false)
            } else {
                taskDone(task)
            }

            processNextTask()
        }
    }

    companion object {
        const val TYPE = "checkRelease"
    }
}
