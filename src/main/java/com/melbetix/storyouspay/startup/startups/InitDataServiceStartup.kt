/*
 * Runs initialize() on the DataService produced by DataServiceStartup. It returns Unit and is only
 * useful for that side effect.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

data object InitDataServiceStartup : Startup<Unit>() {
    override val waitOnStartup: Boolean
        get() = true
    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default
    override val dependencies: List<Startup<*>>
        get() = listOf(DataServiceStartup)

    /**
     * It reads the instance through DataServiceStartup.get(), which is why DataServiceStartup is
     * the only dependency it lists.
     */
    override suspend fun doStartup(context: Context) {
        DataServiceStartup.get().initialize()
    }
}
