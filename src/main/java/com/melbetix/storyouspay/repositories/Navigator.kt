package com.melbetix.storyouspay.repositories

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext

/**
 * Holds the current [AppContext] of the [NavigationFragment]s together with its optional [Bundle].
 */
interface Navigator {
    val appContextWithBundleLive: MutableLiveData<Pair<AppContext, Bundle?>>
    /**
     * Null until the first navigation.
     */
    val appContext get() = appContextWithBundleLive.value?.first

    /**
     * Explicit one-argument overload that passes no bundle.
     */
    fun setAppContext(appContext: AppContext) {
        setAppContext(appContext, null)
    }

    /**
     * The global navigation action; publishes the new app context with its bundle.
     */
    fun setAppContext(appContext: AppContext, bundle: Bundle? = null) {
        // Setting LiveData.value must happen on the main thread.
        appContextWithBundleLive.value = appContext to bundle
    }
}
