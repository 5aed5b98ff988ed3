/*
 * Reloads predefined notes for a message task in a coroutine, waits for loading to finish and
 * reports only the passed task, since this processor does not gather other queued tasks.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.extensions.await
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PredefinedNotesProcessor(requestProvider: RequestProvider) :
    BaseProcessor(requestProvider), CoroutineScope {

    private val coroutineProviderScope = CoroutineProviderScope()
    /**
     * Launches run in the context supplied by this processor's own CoroutineProviderScope.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    override fun processTask(task: MessageApiTask) {
        val menu = context.getRepProvider().menu
        launch {
            // wait until the notes stop loading
            val result =
                menu.loadPredefinedNotes(context, true).await { !it.isLoading }
            // Success or failure is read from the result emitted once loading has stopped.
            if (result.isSuccess) {
                handleResponseSuccess(task)
            } else {
                handleResponseFailure(task)
            }
        }
    }

    companion object {
        const val TYPE = "predefinedNotes"
    }
}
