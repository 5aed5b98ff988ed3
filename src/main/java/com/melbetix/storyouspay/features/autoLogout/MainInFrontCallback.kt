/*
 * Mirrors WaiterActivity's lifecycle into the shared AppStateRepository flags and ignores all
 * other activities. Each resume also reschedules AutoLogoutTask, which checks mainInFront when it
 * fires.
 */
package com.melbetix.storyouspay.features.autoLogout

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.repositories.AppStateRepository

/** Callback corresponding to [AutoLogoutTask]
 * Sets [AppStateRepository.mainInFront] and [AppStateRepository.mainStarted] for [WaiterActivity]
 * and reschedules [AutoLogoutTask] when it is resumed.
 */
class MainInFrontCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        if (activity is WaiterActivity) AppStateRepository.mainStarted = true
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is WaiterActivity) {
            AppStateRepository.mainInFront = true
            // Stops any earlier scheduled task before starting a new one, so the logout timeout
            // counts again from this resume.
            AutoLogoutTask.schedule(activity.application)
        }
    }

    /**
     * Pausing does not cancel a pending logout; it only blocks it, because the task checks this
     * flag when it runs.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activity is WaiterActivity) AppStateRepository.mainInFront = false
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is WaiterActivity) AppStateRepository.mainStarted = false
    }
}
