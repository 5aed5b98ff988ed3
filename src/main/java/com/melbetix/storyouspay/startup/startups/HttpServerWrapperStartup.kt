/*
 * Builds the HTTP server wrapper from the Repository, DataService and KeyStore startup results,
 * and starts it unless the build is a unit-test variant. It then registers the same instance in
 * Koin as a singleton.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.httpserver.HttpServerWrapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

data object HttpServerWrapperStartup : Startup<HttpServerWrapper>() {
    override val waitOnStartup: Boolean
        get() = true
    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default
    override val dependencies: List<Startup<*>>
        get() = listOf(RepositoryStartup, KeyStoreStartup, DataServiceStartup)

    override suspend fun doStartup(context: Context): HttpServerWrapper {
        val repository = RepositoryStartup.get()
        val dataService = DataServiceStartup.get()
        val keyStore = KeyStoreStartup.get()

        val httpServerWrapper = HttpServerWrapper(context, repository, dataService, keyStore)

        // In the UNIT_TEST variant the wrapper is built but start() is never called. All other
        // variants start it before it is returned.
        when (BuildConfig.VARIANT) {
            AppVariant.UNIT_TEST -> {

            }
            else -> {
                httpServerWrapper.start()
            }
        }

        return httpServerWrapper
    }

    /**
     * Wraps the already-built wrapper in a Koin single, so every injection gets this same instance
     * and no new one is created.
     */
    override fun createKoinModule(result: HttpServerWrapper): Module {
        return module {
            single { result }
        }
    }
}
