/*
 * Every three minutes, after a one-minute delay, looks up the device's IP address and stores it in
 * the repository for the configured merchant and place.
 */
package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.utils.networking.getIpAddress
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SyncMasterIpTask(
    private val deviceConfigRepository: DeviceConfigRepository
) : Task(firstRunDelay = 1.toDuration(DurationUnit.MINUTES), period = 3L.toDuration(DurationUnit.MINUTES)) {

    override fun run() {
        // If the merchant, place or IP is missing, this run is skipped silently and the next
        // period tries again.
        val merchantId = deviceConfigRepository.merchantId ?: return
        val placeId = deviceConfigRepository.placeId ?: return

        getIpAddress()?.let { deviceConfigRepository.setCurrentDeviceIp(merchantId, placeId, it) }
    }

    override fun cancel() {
        //not used
    }

}
