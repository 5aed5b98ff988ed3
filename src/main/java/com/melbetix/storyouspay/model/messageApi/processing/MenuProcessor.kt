/*
 * Refreshes the menu for a message task: it gathers tasks via processAllCurrentlyQueuedTasks,
 * reads merchant and place ids from the device config and loads the menu, whose callbacks report
 * the gathered list as succeeded or failed.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import kotlin.time.Duration.Companion.minutes

class MenuProcessor(requestProvider: RequestProvider) :
    BaseProcessor(requestProvider) {


    /**
     * Fifteen minutes, returned as 900000 milliseconds.
     */
    override fun getDirectApiCheckInterval(): Long = 15.minutes.inWholeMilliseconds

    override fun processTask(task: MessageApiTask) {
        val tasks = processAllCurrentlyQueuedTasks(task)
        val merchantId = context.getRepProvider().deviceConfig.merchantId
        val placeId = context.getRepProvider().deviceConfig.placeId

        if (merchantId != null && placeId != null) {
            context.getRepProvider().menu.loadMenu(
                merchantId,
                placeId,
                { handleResponseSuccess(tasks) },
                { handleResponseFailure(tasks) }
            )
        } else {
            // Without both ids no load is attempted, so the gathered tasks fail at once.
            handleResponseFailure(tasks)
        }
    }

    companion object {
        const val TYPE = "menu"
    }
}
