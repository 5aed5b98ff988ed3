/*
 * Refreshes feature flags in the background. enablePeriodicFlagsRefresh schedules a repeating
 * alarm aimed at this receiver, and each broadcast reloads flags for the current merchant and
 * device. disablePeriodicFlagsRefresh removes that alarm.
 */
package com.melbetix.storyouspay.features.featureFlagging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melbetix.commonutils.AlarmUtils
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.extensions.getRepProvider

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import timber.log.Timber

class FeatureFlagsRefreshReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast that arrives before App is initialized is dropped; the next alarm tick tries
        // again.
        if (!App.isInitialized()) {
            return
        }

        // Any exception from reaching the providers or starting the load is logged, not rethrown,
        // so a failed tick doesn't crash the receiver.
        runCatching {
            context.getRepProvider().also {
                it.featureFlags.loadFeatureFlagsAsync(it.placeInfo.merchant, it.deviceConfig.device)
            }
        }.onFailure {
            Timber.e(it, "Error loading feature flags")
        }
    }

    companion object {
        private const val REFRESH_INTERVAL_MINUTES = 10

        fun enablePeriodicFlagsRefresh(context: Context) {
            // 10 minutes converts to 600000 ms for the repeat interval.
            AlarmUtils.setRepeatingAlarm(
                context,
                FeatureFlagsRefreshReceiver::class,
                0L,
                REFRESH_INTERVAL_MINUTES.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            )
        }

        fun disablePeriodicFlagsRefresh(context: Context) {
            AlarmUtils.removeRepeatingAlarm(context, FeatureFlagsRefreshReceiver::class)
        }
    }
}
