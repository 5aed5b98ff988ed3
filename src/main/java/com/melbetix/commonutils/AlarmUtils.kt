package com.melbetix.commonutils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import java.util.concurrent.TimeUnit

import kotlin.reflect.KClass

fun getAlarmManager(context: Context): AlarmManager =
    context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

/**
 * Repeating alarms that broadcast to a receiver of the app. The alarm for a receiver class is
 * replaced when set again.
 */
object AlarmUtils {
    private const val WAKE_UP_ACTION = "com.melbetix.commonutils.WAKE_UP"
    private val WAKE_UP_INTERVAL = TimeUnit.MINUTES.toMillis(15)

    fun setRepeatingAlarm(
        context: Context,
        receiver: KClass<out BroadcastReceiver>,
        firstDelayMs: Long,
        intervalMs: Long,
    ) {
        getAlarmManager(context).setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + firstDelayMs,
            intervalMs,
            receiverIntent(context, receiver),
        )
    }

    fun removeRepeatingAlarm(context: Context, receiver: KClass<out BroadcastReceiver>) {
        getAlarmManager(context).cancel(receiverIntent(context, receiver))
    }

    /**
     * Wakes the device up regularly (a wake-up alarm broadcast within the app), so the app's
     * scheduled work keeps running while the screen is off.
     */
    fun keepWakeUp(context: Context) {
        val intent = Intent(WAKE_UP_ACTION).setPackage(context.packageName)
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        getAlarmManager(context).setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + WAKE_UP_INTERVAL,
            WAKE_UP_INTERVAL,
            pendingIntent,
        )
    }

    private fun receiverIntent(context: Context, receiver: KClass<out BroadcastReceiver>): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, receiver.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
}
