/*
 * Reloads place settings for a message task. It logs the start, gathers tasks via
 * processAllCurrentlyQueuedTasks and, when the device config holds both merchant and place ids,
 * asks the repository to load the settings; a response handler then marks the whole gathered list
 * as succeeded or failed.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import android.content.Context
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import timber.log.Timber

class PlaceSettingsProcessor(requestProvider: RequestProvider, context: Context) :
    BaseProcessor(requestProvider) {
    private val deviceConfigRepository: DeviceConfigRepository = context.getRepProvider().deviceConfig
    private val configRepository: DeviceConfigRepository = context.getRepProvider().deviceConfig

    override fun processTask(task: MessageApiTask) {
        logProcessingStart(task)
        // Tasks are gathered before the ids are checked, so the missing-id branch also reports
        // every gathered task, not only the one passed in.
        val tasks = processAllCurrentlyQueuedTasks(task)
        val merchantId = deviceConfigRepository.merchantId
        val placeId = deviceConfigRepository.placeId
        if (merchantId != null && placeId != null) {
            configRepository.loadPlaceSetting(
                merchantId, placeId,
                object : ViewModelResponseHandler<Any, Any>() {
                    override fun onSuccessResponse(response: Any?) {
                        // The base handler runs first, then the gathered tasks are reported; the
                        // failure callback below keeps the same order.
                        super.onSuccessResponse(response)
                        handleResponseSuccess(tasks)
                    }

                    override fun onFailResponse(response: Any?) {
                        super.onFailResponse(response)
                        handleResponseFailure(tasks)
                    }
                })
        } else {
            Timber.w("No ids load place settings, $merchantId, $placeId")
            handleResponseFailure(tasks)
        }
    }

    companion object {
        const val TYPE = "refreshPlaceSettings"
    }
}
