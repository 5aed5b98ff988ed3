/*
 * Refreshes delivery orders when a delivery message arrives, and is also checked directly every
 * fifteen minutes. All queued tasks are resolved together. The orders load only when the
 * "useMessageApiForDelivery" feature flag is on. Their outcome is taken from the completion of the
 * job that loads the orders.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import kotlin.time.Duration.Companion.minutes

class DeliveryOrdersProcessor(requestProvider: RequestProvider) : BaseProcessor(requestProvider) {

    /**
     * 15 minutes gives 900,000 milliseconds.
     */
    override fun getDirectApiCheckInterval(): Long = 15.minutes.inWholeMilliseconds

    override fun processTask(task: MessageApiTask) {

        val tasks = processAllCurrentlyQueuedTasks(task)

        // With the flag off, the batch is reported as succeeded without loading anything.
        if (!FeatureFlagging.isEnabled("useMessageApiForDelivery")) {
            handleResponseSuccess(tasks)
            return
        }

        DeliveryConfiguration.deliveryModel.loadOrders()
            .invokeOnCompletion { e ->
                if (e != null) {
                    handleResponseFailure(tasks)
                } else {
                    handleResponseSuccess(tasks)
                }
            }
    }

    companion object {
        const val TYPE = "refreshDeliveryOrders"
    }
}
