/*
 * Handles the daily menu amounts message by asking the data service's menu container for a daily
 * menu update. All tasks gathered from the queue are settled together. Success or failure comes
 * back asynchronously through the request's view response handler.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.containers.MenuContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest

class DailyMenuAmountsProcessor(requestProvider: RequestProvider) : BaseProcessor(requestProvider) {
    override fun processTask(task: MessageApiTask) {
        // The tasks collected here are captured by the handler below, so the whole batch is marked
        // succeeded or failed by one menu update.
        val tasks = processAllCurrentlyQueuedTasks(task)

        val request = DataRequest(DataService.Container.MENU, MenuContainer.ToDo.DAILY_MENU_UPDATE)
        request.setViewResponseHandler(object : ViewModelResponseHandler<Any?, Any?>() {
            override fun onSuccessResponse(response: Any?) {
                handleResponseSuccess(tasks)
            }

            override fun onFailResponse(response: Any?) {
                handleResponseFailure(tasks)
            }
        })

        // The request is sent last, after its handler is attached, so the result always has a
        // handler to reach.
        requestProvider.sendServiceRequest(request)
    }

    companion object {
        const val TYPE = "dailyMenuAmounts"
    }
}
