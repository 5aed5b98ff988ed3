/*
 * Installs a downloaded APK and schedules later update broadcasts through AlarmManager.
 * Installation checks that the file exists, then prefers the package in NOVITUS_INSTALLER on
 * matching hardware, otherwise opens the file with a view intent. Both scheduling methods compute
 * a wall-clock time and pass it to one private routine that replaces any existing alarm and
 * records the postpone times. One PendingIntent, built from the same action and request code,
 * identifies the alarm when scheduling, cancelling and checking.
 */
package com.melbetix.storyouspay.features.update

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.utils.TabletInfo
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import com.melbetix.storyouspay.utils.Utils
import java.io.File
import java.util.Calendar
import timber.log.Timber

object AppUpdater {

    const val ACTION_UPDATE = "com.melbetix.storyouspay.action.update"

    /**
     * Together with ACTION_UPDATE this identifies the alarm; changing either leaves earlier alarms
     * unreachable by cancel and check.
     */
    private const val UPDATE_REQUEST_CODE = 123451
    private const val NOVITUS_INSTALLER = "pl.com.insoft.android.androsetup"

    private fun Timber.Forest.tagged() = tag("App installer")

    /**
     * Start installing new version of application
     */
    fun startAppInstall(activity: Activity, newUpdate: NewUpdate) {
        startAppInstall(activity, newUpdate.appPath)
    }

    fun startAppInstall(context: Context, path: String) {
        Timber.tagged().i("Try to install app: $path")

        val appFile = File(path)
        if (!appFile.exists()) {
            Timber.tagged().e("File doesn't exist: $path")
            return
        }
        // If that package has no launch intent, control falls through to the view intent below.
        if (TabletInfo.isNovitusHardware()) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(NOVITUS_INSTALLER)
            if (launchIntent != null) {
                Timber.tagged().i("Opening novitus installer")
                context.startActivity(launchIntent)
                return
            } else {
                Timber.tagged().w("Novitus installer intent not found")
            }
        }
        Timber.tagged().i("Start installing with view intent")
        val intent = Intent(Intent.ACTION_VIEW)
        Utils.addFileUriToIntent(path, context, intent)
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Cancel any pending scheduled updates
     **/
    fun cancelScheduledUpdate(context: Context) {
        // FLAG_NO_CREATE yields null when no alarm exists; cancelling the PendingIntent as well
        // makes hasPostponedUpdate return false afterwards.
        val pendingIntent = createAlarmIntent(context, PendingIntent.FLAG_NO_CREATE)
        if (pendingIntent != null) {
            getAlarmManager(context).cancel(pendingIntent)
            pendingIntent.cancel()
        }
    }

    /**
     * Schedules an update to be run in given hours from now.
     * @param sinceNowHours time span from now
     */
    fun schedulePostponedUpdate(context: Context, sinceNowHours: Int) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR, sinceNowHours)
        scheduleForSpecificTime(context, calendar.timeInMillis)
    }

    fun scheduleLaterUpdate(context: Context, hour: Int, minute: Int, second: Int) {
        val calendar = Calendar.getInstance()
        // Only the hour is compared: at 14:30 with hour 3 the target is tomorrow 03:00, at 02:00
        // it is today 03:00, and at 03:10 with 03:45 it is tomorrow.
        if (calendar[Calendar.HOUR_OF_DAY] >= hour) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = second
        scheduleForSpecificTime(context, calendar.timeInMillis)
    }

    private fun scheduleForSpecificTime(context: Context, timeInMillis: Long) {
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so only one update alarm stays
        // pending; RTC fires in wall-clock time without waking the device.
        val pendingIntent = createAlarmIntent(context, PendingIntent.FLAG_CANCEL_CURRENT)
        if (pendingIntent != null) {
            getAlarmManager(context).set(AlarmManager.RTC, timeInMillis, pendingIntent)
        }
        // These timestamps are written even when no alarm was set.
        with (context.getSPCProvider().appUpdateHelper) {
            lastPostponeTimestamp = TimestampUtilWrapper.getTime()
            postponedToTimestamp = timeInMillis
        }
    }

    private fun getAlarmManager(context: Context): AlarmManager {
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    fun hasPostponedUpdate(context: Context) : Boolean {
        // True while a matching PendingIntent exists.
        return createAlarmIntent(context, PendingIntent.FLAG_NO_CREATE) != null
    }

    private fun createAlarmIntent(context: Context, flag: Int): PendingIntent? {
        val intent = Intent()
        intent.action = ACTION_UPDATE

        return PendingIntent.getBroadcast(
            context.applicationContext,
            UPDATE_REQUEST_CODE,
            intent,
            flag
        )
    }
}
