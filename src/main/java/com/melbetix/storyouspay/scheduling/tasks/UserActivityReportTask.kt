/*
 * Every two hours, after a one-minute delay, logs the last UI action time. When the
 * "posUserAnalytics" flag is on, it also sends that time and the active user's last login time to
 * Firebase Analytics.
 */
package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.services.containers.LoginContainer
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

class UserActivityReportTask(private val authRepo: AuthRepository): Task(firstRunDelay = 1.toDuration(DurationUnit.MINUTES), period = 2.toDuration(DurationUnit.HOURS)) {

    override fun run() {
        Timber.tag("Activity report").i("Last UI action: ${MelbetixLog.lastUiActionTimestamp}")

        // The Timber line above is written even when analytics is turned off.
        if (!FeatureFlagging.isEnabled("posUserAnalytics")) return

        MelbetixLog.lastUiActionTimestamp?.let { timestamp ->
            FirebaseAnalyticsManager.logEvent("last_ui_action") {
                putLong("value", timestamp)
            }
        }

        // The login time is sent only while a user is active; a null timestamp or no active user
        // sends nothing.
        LoginContainer.lastLoginTimestamp?.takeIf { authRepo.activeUser.value != null }?.let { timestamp ->
            logActiveUserLogin(timestamp)
        }
    }

    override fun cancel() {
        //not used
    }

    companion object {
        /**
         * run calls this, and because it lives in the companion it can also be called without a
         * task instance.
         */
        fun logActiveUserLogin(timestamp: Long){
            FirebaseAnalyticsManager.logEvent("active_user_last_login") {
                putLong("value", timestamp)
            }
        }
    }
}
