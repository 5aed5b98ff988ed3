/*
 * Starts status logging. It hands the preference holder to StatusLoggingReceiver and schedules an
 * hourly repeating wake-up broadcast to that receiver. It then registers a
 * MobileNetworkSignalListener for signal and data connection changes, and finally sends one
 * broadcast at once.
 */
package com.melbetix.storyouspay.features.statusLog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.melbetix.commonutils.getAlarmManager
import com.melbetix.storyouspay.sharedPreferences.AppUpdateSPC
import java.util.Calendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object StatusLoggerHelper {

    fun start(context: Context, appUpdateSpc: AppUpdateSPC) {
        // Done before the alarm or the immediate broadcast can reach the receiver.
        StatusLoggingReceiver.setAppUpdateSpc(appUpdateSpc)
        val intent = Intent(context, StatusLoggingReceiver::class.java).apply {
            action = StatusLoggingReceiver.WAKEUP_ACTION
        }
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // Clearing the minute, second and millisecond moves the first trigger back to the start of
        // the current hour, so 14:37:12 gives 14:00:00. That time has already passed, so the alarm
        // comes due at once and then every hour after.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            clear(Calendar.MINUTE)
            clear(Calendar.SECOND)
            clear(Calendar.MILLISECOND)
        }
        getAlarmManager(context).setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            1.toDuration(DurationUnit.HOURS).inWholeMilliseconds,
            pendingIntent
        )

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Subscribes to exactly the two events the listener overrides.
        telephonyManager.listen(
            MobileNetworkSignalListener(telephonyManager),
            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS or PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
        )
        // last invocation to log last known app and network state
        context.sendBroadcast(intent)
    }
}
