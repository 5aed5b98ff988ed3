/*
 * Configures DeliveryConfiguration with the repository and the DataService from earlier startups,
 * then updates its auth from the repository's device config; the result is Unit and no Koin module
 * is defined here.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.delivery.config
import com.melbetix.storyouspay.delivery.updateAuth
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

data object DeliveryStartup : Startup<Unit>() {

    override val waitOnStartup = false

    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default

    override val dependencies: List<Startup<*>> = listOf(
        RepositoryStartup,
        DataServiceStartup
    )

    override suspend fun doStartup(context: Context) {
        // The provider is read once and then reused by both the config call and the updateAuth
        // call below.
        val provider = RepositoryStartup.get()
        DeliveryConfiguration.config(provider, DataServiceStartup.get())
        DeliveryConfiguration.updateAuth(provider.deviceConfig)
    }
}
