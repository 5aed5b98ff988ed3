/*
 * Starts status logging on the main dispatcher, passing StatusLoggerHelper.start the context and
 * the appUpdateHelper of the SPCProvider taken from SPCStartup, its only dependency.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.features.statusLog.StatusLoggerHelper
import com.melbetix.storyouspay.sharedPreferences.SPCProvider
import kotlinx.coroutines.Dispatchers

data object StatusLoggerStartup : Startup<Unit>() {
    override val waitOnStartup = false
    override val coroutineDispatcher = Dispatchers.Main
    override val dependencies: List<Startup<*>>
        get() = listOf(SPCStartup)

    override suspend fun doStartup(context: Context) {
        StatusLoggerHelper.start(
            context,
            appUpdateSpc = get<SPCProvider>(SPCStartup).appUpdateHelper,
        )
    }
}
