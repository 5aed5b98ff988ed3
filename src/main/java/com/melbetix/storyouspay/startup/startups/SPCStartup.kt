/*
 * Builds the SPCProvider from the key that DataStoreKeyStartup produces, runs on the default
 * dispatcher once that dependency has finished, and registers the provider as a Koin single.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.sharedPreferences.SPCProvider
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import kotlin.coroutines.CoroutineContext

data object SPCStartup : Startup<SPCProvider>() {

    override suspend fun doStartup(context: Context): SPCProvider {
        // Because DataStoreKeyStartup is listed in dependencies, its init finishes before this
        // runs, so get() finds a stored result.
        val dataStoreKey = DataStoreKeyStartup.get()
        return SPCProvider(context, dataStoreKey)
    }

    override val waitOnStartup = true

    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default
    override val dependencies: List<Startup<*>>
        get() = listOf(DataStoreKeyStartup)

    override fun createKoinModule(result: SPCProvider) = module {
        single { result }
    }
}
