/*
 * Initializes the global ChunkFactory with the device configuration from RepositoryStartup; it
 * returns Unit and registers no Koin module.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory
import kotlinx.coroutines.Dispatchers
import kotlin.collections.listOf
import kotlin.coroutines.CoroutineContext

data object ChunkFactoryStartup : Startup<Unit>() {
    override val waitOnStartup: Boolean
        get() = true

    override val dependencies: List<Startup<*>>
        get() = listOf(RepositoryStartup)

    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default

    override suspend fun doStartup(context: Context) {
        // RepositoryStartup is the only entry in dependencies, and it supplies the device config
        // used here.
        val repositoryProvider = RepositoryStartup.get()

        ChunkFactory.init(repositoryProvider.deviceConfig) // must be initialized before using
    }
}
