/*
 * Decides whether a downloaded update runs now. It never runs if the update API is disabled;
 * otherwise it runs if a feature flag forces it, the user asked for it, or no update is postponed.
 */
package com.melbetix.storyouspay.features.update

import android.content.Context
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.utils.TabletInfo

class NewUpdate(
    val appPath: String,
    private val userRequested: Boolean
) {

    fun shouldBeExecuted(context: Context): Boolean = when {
        TabletInfo.hasDisabledUpdateApi() -> false
        forceUpdate || userRequested || !AppUpdater.hasPostponedUpdate(context) -> true
        else -> false
    }

    private val forceUpdate get() = FeatureFlagging.shouldForceUpdate()
}
