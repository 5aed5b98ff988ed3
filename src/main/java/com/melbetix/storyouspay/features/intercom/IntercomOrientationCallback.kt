/*
 * Resets the requested orientation of Intercom's carousel screen each time it starts, so the
 * system picks its orientation again. Once registered as an Application lifecycle callback it sees
 * every activity, but only the carousel is changed; all other callbacks do nothing.
 */
package com.melbetix.storyouspay.features.intercom

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import io.intercom.android.sdk.activities.IntercomCarouselActivity

class IntercomOrientationCallback : Application.ActivityLifecycleCallbacks {
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityStarted(activity: Activity) {
        if (activity is IntercomCarouselActivity) {
            // Setting the orientation on start overrides whatever orientation the activity asked
            // for before it became visible.
            activity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
