package com.melbetix.storyouspay.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.SplashActivity
import com.melbetix.storyouspay.startup.startups.IsRootedStartup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Sends the user to the splash screen's rooted-device warning as soon as an activity of the app
 * starts on a rooted device. The splash screen itself is left alone.
 */
class SecurityCheckCallbacks : Application.ActivityLifecycleCallbacks,
    CoroutineScope by CoroutineProviderScope() {

    override fun onActivityStarted(activity: Activity) {
        if (activity is SplashActivity) return
        launch {
            // init is idempotent: it starts the check if the startup has not done so yet and
            // otherwise hands back the running or finished one.
            val isRooted = runCatching {
                IsRootedStartup.init(activity.applicationContext).await().value
            }.onFailure {
                Timber.w(it, "Root check failed")
            }.getOrDefault(false)
            if (isRooted && !activity.isFinishing) {
                SplashActivity.start(activity, true)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
