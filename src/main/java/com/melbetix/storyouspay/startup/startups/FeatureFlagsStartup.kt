/*
 * Initializes the FeatureFlagging singleton with the featureFlagging value from SPCStartup's
 * result, so it depends on SPCStartup.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import kotlinx.coroutines.Dispatchers

data object FeatureFlagsStartup : Startup<FeatureFlagging>() {

    override val waitOnStartup = true

    override val dependencies: List<Startup<*>>
        get() = listOf(SPCStartup)

    override val coroutineDispatcher = Dispatchers.Default

    /**
     * `also` returns FeatureFlagging itself, which becomes this startup's result after init has
     * run.
     */
    override suspend fun doStartup(context: Context) = FeatureFlagging.also {
        it.init(context, SPCStartup.get().featureFlagging)
    }
}
