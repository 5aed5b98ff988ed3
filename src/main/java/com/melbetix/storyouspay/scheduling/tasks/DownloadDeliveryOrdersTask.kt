/*
 * Polls for delivery orders every 15 seconds through one shared task instance, which is scheduled
 * or stopped according to a feature flag. schedule also sets or removes a repeating alarm for the
 * delivery receiver. Each run starts a load only when no earlier load job is still active and
 * message-API delivery is off.
 */
package com.melbetix.storyouspay.scheduling.tasks

import android.content.Context
import com.melbetix.commonutils.AlarmUtils
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.delivery.common.DownloadDeliveryReceiver
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.scheduling.MelbetixScheduler
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job

class DownloadDeliveryOrdersTask : Task(firstRunDelay = Duration.ZERO, period = 15.toDuration(DurationUnit.SECONDS)) {
    companion object {
        var runningJob: Job? = null
        private val task = DownloadDeliveryOrdersTask()
        /**
         * Calling this again while the flag is on leaves the registered task alone, because
         * MelbetixScheduler.run ignores duplicates.
         */
        fun schedule(context: Context) {
            if(FeatureFlagging.isEnabled("posShouldUseNewDelivery")) {
                MelbetixScheduler.run(task)
                AlarmUtils.setRepeatingAlarm(
                    context, DownloadDeliveryReceiver::class,
                    0, 60000
                )
            } else {
                MelbetixScheduler.stop(task)
                AlarmUtils.removeRepeatingAlarm(context, DownloadDeliveryReceiver::class)

            }
        }

    }

    override fun run() {
        if(runningJob?.isActive == true) return
        if(FeatureFlagging.isEnabled("useMessageApiForDelivery")) return
        runningJob = DeliveryConfiguration.deliveryModel.loadOrders()
    }

    override fun cancel() {
        runningJob?.cancel()
    }

}
