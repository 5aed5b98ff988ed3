/*
 * Loads a separate BKS keystore from its own raw resource with its own password, on the Default
 * dispatcher; startup waits for it, it has no prerequisites, and it overrides no Koin module
 * factory.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.R
import kotlinx.coroutines.Dispatchers
import java.security.KeyStore
import kotlin.coroutines.CoroutineContext

data object ObsoleteDeviceKeyStoreStartup : Startup<KeyStore>() {
    override val waitOnStartup = true
    override val dependencies = listOf<Startup<*>>()
    override suspend fun doStartup(context: Context): KeyStore {
        // Naming the "BC" provider makes getInstance throw if that provider is not registered.
        val instance = KeyStore.getInstance("BKS", "BC")
        val keyStoreStream = context.resources.openRawResource(R.raw.obsolete_device_ssl_keystore_new)
        val trustStorePassword = "i*60OVKE@dDdT@AB%;hNNsS{]eXr-Z2c85F:2".toCharArray()
        keyStoreStream.use { instance.load(it, trustStorePassword) }
        return instance
    }

    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default
}
