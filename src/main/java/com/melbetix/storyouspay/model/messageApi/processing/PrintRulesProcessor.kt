package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler

/**
 * Message-printRules is synchronously and handled as single type Message-printRules.
 * Message-printRules is super set for  Message-print because it force cancel of Message-print.
 *
 */
internal class PrintRulesProcessor(requestProvider: RequestProvider) : BaseProcessor(requestProvider) {

    private val deviceConfigRepo: DeviceConfigRepository = requestProvider.context.getRepProvider().deviceConfig
    private val printRepo: PrintRepository = requestProvider.context.getRepProvider().print

    override fun processTask(task: MessageApiTask) {
        logProcessingStart(task)

        //Message-printRules is synchronously, it will clear all Message-printRules and Message-print
        //which came sooner than the printRules itself.
        val tasks = processAllCurrentlyQueuedTasks(task)

        val merchantId = deviceConfigRepo.merchantId
        val placeId = deviceConfigRepo.placeId

        // Rules are loaded only when both ids are known; otherwise all collected tasks fail at
        // once.
        if (merchantId != null && placeId != null) {
            printRepo.loadRulesAsync(merchantId, placeId, object : ViewModelResponseHandler<Any, Any>() {
                override fun onSuccessResponse(response: Any?) {
                    // The base handler runs first, then the collected tasks are reported.
                    super.onSuccessResponse(response)
                    handleResponseSuccess(tasks)
                }

                override fun onFailResponse(response: Any?) {
                    super.onFailResponse(response)
                    handleResponseFailure(tasks)
                }
            })
        } else {
            handleResponseFailure(tasks)
        }
    }

    companion object {
        const val TYPE = "printRules"
    }
}
