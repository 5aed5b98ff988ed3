/*
 * Builds the shared ApiProvider once the SPC, repository and key store specs startups have
 * produced their results, then exposes it through Koin. doStartup takes the connection settings,
 * device config, auth and key store specs from those results and configures the singleton. The
 * returned instance becomes the Koin singleton.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.api.ApiProvider
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.collections.listOf
import kotlin.coroutines.CoroutineContext

/**
 * Startup that initialize Melbetix api module
 */
data object ApiProviderStartup : Startup<ApiProvider>() {

    override val waitOnStartup: Boolean
        get() = true

    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default

    override val dependencies: List<Startup<*>>
        get() = listOf(SPCStartup, RepositoryStartup, KeyStoreSpecsStartup)

    override suspend fun doStartup(context: Context): ApiProvider {
        val spcProvider = SPCStartup.get()
        val provider = RepositoryStartup.get()
        val keyStoreSpecs = KeyStoreSpecsStartup.get()

        // The key store is set on the process-wide instance before init receives the context,
        // connection settings, device config and auth.
        val apiProvider = ApiProvider.getInstance()
        apiProvider.setKeyStore(keyStoreSpecs)

        apiProvider.init(
            context,
            spcProvider.connectionSettings,
            provider.deviceConfig,
            provider.auth
        )
        return apiProvider
    }

    override fun createKoinModule(result: ApiProvider): Module {
        return module {
            single { result }
        }
    }
}
