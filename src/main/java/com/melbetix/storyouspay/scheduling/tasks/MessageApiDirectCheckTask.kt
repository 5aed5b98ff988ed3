/*
 * Calls the message API's direct checks every two minutes, the first one two minutes after
 * scheduling rather than at once; cancelling does nothing.
 */
package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.model.messageApi.MessageApi
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MessageApiDirectCheckTask(val messageApi: MessageApi) : Task(period = DIRECT_CHECK_PERIOD, firstRunDelay = DIRECT_CHECK_PERIOD){

    override fun run() {
        messageApi.runDirectChecks()
    }

    override fun cancel() {
        //NOOP
    }

    companion object {
        val DIRECT_CHECK_PERIOD = 2.toDuration(DurationUnit.MINUTES)

    }
}
