/*
 * Loads a Bouncy Castle "BKS" keystore from a raw app resource on the Default dispatcher and
 * exposes it as a Koin singleton; startup waits for it, and it depends on no other startups.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.R
import org.koin.dsl.module
import java.security.KeyStore
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

data object KeyStoreStartup : Startup<KeyStore>() {
    override val waitOnStartup = true
    override val dependencies = listOf<Startup<*>>()
    override suspend fun doStartup(context: Context): KeyStore {
        val instance = KeyStore.getInstance("BKS", "BC")
        val keyStoreStream = context.resources.openRawResource(R.raw.keystore)
        val keyStorePassword = "}WX`KE@d)D)N'%;@Us@<u{gkGEor>V9}S+wkLdSem7[0Zq2)c2?w_OFLB4zXXS)2".toCharArray()
        // use closes the resource stream after loading, even when load throws on a wrong password
        // or corrupt data.
        keyStoreStream.use { instance.load(it, keyStorePassword) }
        return instance
    }
    override fun createKoinModule(result: KeyStore) = module { single { result } }
    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default
}
