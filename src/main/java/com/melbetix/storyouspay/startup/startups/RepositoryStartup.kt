/*
 * Creates the shared repository provider on the Default dispatcher from the application context
 * and the value produced by SPCStartup. FeatureFlagsStartup and PayOptionsStartup are listed as
 * dependencies, but their results are not read here.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.RepositoryProvider
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.coroutines.CoroutineContext

data object RepositoryStartup: Startup<IRepositoryProvider>() {

    override val waitOnStartup = true
    override val coroutineDispatcher: CoroutineContext get() = Dispatchers.Default
    override val dependencies: List<Startup<*>>
        get() = listOf(SPCStartup, FeatureFlagsStartup, PayOptionsStartup)

    override suspend fun doStartup(appContext: Context): IRepositoryProvider {
        val sharedPreferencesProvider = SPCStartup.get()
        return RepositoryProvider(appContext, sharedPreferencesProvider)
    }

    /**
     * The single is bound as IRepositoryProvider, so Koin consumers resolve the interface type,
     * not RepositoryProvider.
     */
    override fun createKoinModule(result: IRepositoryProvider): Module = module {
        single { result }
    }
}
