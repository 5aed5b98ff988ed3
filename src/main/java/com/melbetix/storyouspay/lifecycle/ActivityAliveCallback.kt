package com.melbetix.storyouspay.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities of the app and tells when the first one starts and the last one
 * stops (the app comes to and leaves the foreground).
 */
abstract class ActivityAliveCallback : Application.ActivityLifecycleCallbacks {

    open fun onFirstActivityStarted(activity: Activity) {}

    open fun onLastActivityStopped(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        val first = synchronized(ActivityAliveCallback) { startedActivities++ == 0 }
        if (first) onFirstActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        val last = synchronized(ActivityAliveCallback) {
            if (startedActivities > 0) startedActivities--
            startedActivities == 0
        }
        if (last) onLastActivityStopped(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @Volatile
        private var startedActivities = 0

        @JvmStatic
        fun isAnyActivityStarted(): Boolean = startedActivities > 0
    }
}
