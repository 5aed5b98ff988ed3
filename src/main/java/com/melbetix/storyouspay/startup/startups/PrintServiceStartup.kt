/*
 * Builds a PrintService on the Default dispatcher from the application context and the repository
 * provider made by RepositoryStartup. It then registers that one instance as a Koin singleton.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.services.PrintService
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.coroutines.CoroutineContext

data object PrintServiceStartup: Startup<PrintService>() {

    override val waitOnStartup = true
    override val coroutineDispatcher: CoroutineContext get() = Dispatchers.Default
    override val dependencies: List<Startup<*>> get() = listOf(RepositoryStartup)

    override suspend fun doStartup(appContext: Context): PrintService {
        // Reads the value produced by RepositoryStartup, which is listed in dependencies above.
        val repositoryProvider = RepositoryStartup.get()
        return PrintService(appContext, repositoryProvider)
    }

    override fun createKoinModule(result: PrintService): Module = module {
        single { result }
    }
}
