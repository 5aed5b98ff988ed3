/*
 * Startup states: Loading with a percentage (default 0), Success or Failed.
 */
package com.melbetix.storyouspay.startup

sealed interface StartupProgress {

    data class Loading(val percentage: Int = 0) : StartupProgress

    data object Success : StartupProgress

    data object Failed : StartupProgress
}
