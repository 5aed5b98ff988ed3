/*
 * Creates a DataStoreKey from the context without needing any other startup, then exposes that one
 * instance to Koin as a singleton.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.sharedPreferences.DataStoreKey
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.coroutines.CoroutineContext

data object DataStoreKeyStartup : Startup<DataStoreKey>() {

    override val waitOnStartup = true

    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default

    /**
     * An empty list means nothing is required to run before this startup.
     */
    override val dependencies: List<Startup<*>> = emptyList()

    override suspend fun doStartup(context: Context): DataStoreKey = DataStoreKey(context)

    override fun createKoinModule(result: DataStoreKey): Module = module {
        single {
            result
        }
    }
}
