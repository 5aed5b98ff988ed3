/*
 * Builds one DataService from the context plus the repository, print service and connection
 * service produced by other startups, then registers that same instance in a Koin module.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.services.DataService
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.coroutines.CoroutineContext

data object DataServiceStartup : Startup<DataService>() {

    override val waitOnStartup = true

    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default

    override val dependencies: List<Startup<*>> = listOf(
        SPCStartup, MerchantStartup,
        FeatureFlagsStartup, RepositoryStartup, PrintServiceStartup,
        ConnectionServiceStartup
    )

    /**
     * Each get() reads another startup's result, and all three of those startups also appear in
     * dependencies above.
     */
    override suspend fun doStartup(context: Context): DataService =
        DataService(
            context,
            RepositoryStartup.get(),
            PrintServiceStartup.get(),
            ConnectionServiceStartup.get()
        )

    override fun createKoinModule(result: DataService): Module = module {
        // The lambda returns the already built object, so Koin never constructs its own
        // DataService.
        single {
            result
        }
    }
}
