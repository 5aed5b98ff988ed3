/*
 * Keeps one multiple-permission launcher for each live ComponentActivity, together with flags for
 * whether that activity is started and resumed, and sends every permission result to all
 * registered listeners. The launcher is registered in onActivityCreated because AndroidX requires
 * registerForActivityResult to be called before the activity reaches STARTED. The start, resume,
 * pause and stop callbacks then update the flags, and onActivityDestroyed unregisters the
 * launcher. getActivityLauncher uses those flags to pick an activity that can show the request.
 */
package com.melbetix.storyouspay.features.permissions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * Keeps [ActivityResultLauncher]s required for permission requests on activities.
 * A launcher is registered for every [ComponentActivity] when it is created
 * and unregistered when it is destroyed.
 */
class PermissionActivityCallback : Application.ActivityLifecycleCallbacks {

    /**
     * Has an entry only for a ComponentActivity, from its creation until it is destroyed.
     */
    private val permissionLaunchers = ConcurrentHashMap<Activity, ActivityLauncher>()

    /**
     * Used as a concurrent set, with the Unit values carrying nothing; every listener hears every
     * result, whichever activity launched it.
     */
    private val listeners = ConcurrentHashMap<PermissionListener, Unit>()

    /**
     * isRunning is true from onStart to onStop, and isResumed from onResume to onPause.
     */
    private data class ActivityLauncher(
        val launcher: ActivityResultLauncher<Array<String>>,
        var isRunning: Boolean,
        var isResumed: Boolean
    )

    /**
     * A resumed activity wins over one that is only started. Null means no tracked activity is
     * even started.
     */
    fun getActivityLauncher(): Pair<Activity, ActivityResultLauncher<Array<String>>>? =
        getResumedActivityLauncher() ?: getStartedActivityLauncher()

    /**
     * ConcurrentHashMap has no fixed iteration order, so if several activities are resumed, which
     * one is returned is not defined.
     */
    private fun getResumedActivityLauncher() = permissionLaunchers
        .mapNotNull { entry ->
            val activity = entry.key
            val launcher = entry.value

            launcher.launcher.takeIf { launcher.isResumed }?.let { activity to it }
        }
        .firstOrNull()

    private fun getStartedActivityLauncher() = permissionLaunchers
        .mapNotNull { entry ->
            val activity = entry.key
            val launcher = entry.value

            launcher.launcher.takeIf { launcher.isRunning }?.let { activity to it }
        }
        .firstOrNull()

    @Synchronized
    fun addResultListener(listener: PermissionListener) {
        listeners[listener] = Unit
    }

    @Synchronized
    fun removeResultListener(listener: PermissionListener) {
        listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Other activity types get no entry, so the later lifecycle lookups find null and the ?.
        // calls do nothing.
        if (activity is ComponentActivity) {
            val launcher =
                activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) result@{ result ->
                    if (result.values.all { it }) {
                        listeners.forEach { it.key.granted() }
                    } else {
                        Timber.i("User did not confirm all permissions. $result")
                        listeners.forEach { it.key.declined() }
                    }
                }
            // Both flags start false, since creation comes before onStart.
            permissionLaunchers[activity] = ActivityLauncher(launcher, false, false)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        permissionLaunchers[activity]?.isRunning = true
    }

    override fun onActivityResumed(activity: Activity) {
        permissionLaunchers[activity]?.isResumed = true
    }

    override fun onActivityPaused(activity: Activity) {
        permissionLaunchers[activity]?.isResumed = false
    }

    override fun onActivityStopped(activity: Activity) {
        permissionLaunchers[activity]?.isRunning = false
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Unregisters the launcher and drops the map's reference to the destroyed activity.
        permissionLaunchers.remove(activity)?.launcher?.unregister()
    }

    interface PermissionListener {
        fun granted()
        fun declined()
    }
}
