package com.melbetix.storyouspay.utils

import androidx.fragment.app.Fragment

/**
 * This interface helps to quickly add logging to fragment lifecycle.
 */
interface FragmentLifecycleLogger {
    /**
     * A fragment added without a tag has a null tag, so the message reads "null - onStart".
     */
    fun Fragment.logStart() {
        MelbetixLog.uiFragment(tag + " - onStart")
    }
    fun Fragment.logStop() {
        MelbetixLog.uiFragment(tag + " - onStop")
    }
    fun Fragment.logResume() {
        MelbetixLog.uiFragment(tag + " - onResume")
    }

    fun Fragment.logPause() {
        MelbetixLog.uiFragment(tag + " - onPause")
    }
}
