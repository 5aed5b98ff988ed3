/*
 * Listens for battery-change broadcasts and, once the App is initialized, copies two values into
 * the shared app state reached through the context's repository provider: whether a power source
 * is plugged in, and the charge as a whole percentage.
 */
package com.melbetix.storyouspay.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.extensions.repProvider

class BatteryStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts that arrive before the App is initialized are dropped, not queued.
        if (intent.action == BATTERY_CHANGED && App.isInitialized) {
            setBatteryStateIntoRepository(context, intent)
        }
    }

    private fun setBatteryStateIntoRepository(context: Context, intent: Intent) {
        val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // EXTRA_PLUGGED is zero when no power source is attached, so any non-zero value marks the
        // device as on power.
        val status: Int = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        // Scales the raw level to a percentage using float division.
        val batteryPercent = level * HUNDRED_PERCENT / scale.toFloat()

        context.repProvider.appState.onPowerSource = status != 0
        // toInt truncates toward zero, so level 2 on scale 3 gives 66.67 and is stored as 66.
        context.repProvider.appState.batteryLevel = batteryPercent.toInt()
    }

    companion object {
        const val BATTERY_CHANGED = "android.intent.action.BATTERY_CHANGED"
        const val HUNDRED_PERCENT: Int = 100
    }
}
