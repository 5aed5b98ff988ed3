/*
 * Creates a ConnectionService bound to the context and to the print service from
 * PrintServiceStartup, then registers that one instance in Koin.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.services.ConnectionService
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.collections.listOf
import kotlin.coroutines.CoroutineContext

data object ConnectionServiceStartup : Startup<ConnectionService>() {

    override val waitOnStartup: Boolean
        get() = true

    override val dependencies: List<Startup<*>>
        get() = listOf(PrintServiceStartup)

    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default

    override suspend fun doStartup(context: Context): ConnectionService {
        // PrintServiceStartup is the only declared dependency.
        val printService = PrintServiceStartup.get()

        return ConnectionService(context, printService)
    }

    override fun createKoinModule(result: ConnectionService): Module {
        return module {
            // Koin returns this prebuilt instance for every request instead of constructing a new
            // one.
            single { result }
        }
    }
}
