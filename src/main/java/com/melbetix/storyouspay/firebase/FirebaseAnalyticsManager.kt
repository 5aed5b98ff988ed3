/*
 * Sends Firebase Analytics events, each with a fresh Bundle filled by a block the caller supplies.
 * Both logValue and logRooted go through logEvent. logRooted collects Build properties and reports
 * them unless the device matches an entry of SecurityUtils.allowedDevices.
 */
package com.melbetix.storyouspay.firebase

import android.os.Build
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.melbetix.storyouspay.utils.SecurityUtils

object FirebaseAnalyticsManager {
    private val analytics get() = Firebase.analytics

    fun logValue(eventId: String, eventName: String, value: Long) {
        // The event id serves both as the event name and as the ITEM_ID parameter.
        logEvent(eventId) {
            putString(FirebaseAnalytics.Param.ITEM_ID, eventId)
            putString(FirebaseAnalytics.Param.ITEM_NAME, eventName)
            putLong(FirebaseAnalytics.Param.VALUE, value)
        }
    }

    /**
     * The block runs with the new Bundle as its receiver. With the default empty block, the event
     * is sent without parameters.
     */
    @JvmStatic
    fun logEvent(eventName: String, block: Bundle.() -> Unit = {}) {
        analytics?.apply {
            logEvent(eventName, Bundle().apply(block))
        }
    }

    fun logRooted() {
        val data = mapOf(
            "manufacturer" to Build.MANUFACTURER,
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "type" to Build.TYPE,
            "product" to Build.PRODUCT,
            "device" to Build.DEVICE,
            "board" to Build.BOARD,
            "hardware" to Build.HARDWARE,
            "id" to Build.ID,
            "fingerprint" to Build.FINGERPRINT,
            "version" to "301804"
        )

        // An entry matches when the value stored in data under its first element equals its second
        // element. One match is enough to suppress the event.
        val exceptionThatExist = SecurityUtils.allowedDevices.find { data[it.first] == it.second }

        if (exceptionThatExist == null) {
            logEvent("rooted_device") {
                data.forEach {
                    putString(
                        it.key,
                        it.value
                    )
                }
            }
        }
    }
}
