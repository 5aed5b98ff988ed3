/*
 * Builds a FrameMonitoring instance as a startup step. It declares no dependencies and runs on
 * Dispatchers.Default.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.utils.FrameMonitoring
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

data object FrameMonitoringStartup : Startup<FrameMonitoring>() {
    override val waitOnStartup: Boolean
        get() = false
    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default
    /**
     * With an empty dependency list, doStartup reads no results from other startups.
     */
    override val dependencies: List<Startup<*>>
        get() = emptyList()

    override suspend fun doStartup(context: Context): FrameMonitoring {
        return FrameMonitoring()
    }
}
