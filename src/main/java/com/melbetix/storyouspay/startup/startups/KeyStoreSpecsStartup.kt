/*
 * Combines the results of KeyStoreStartup and ObsoleteDeviceKeyStoreStartup into a KeystoreSpecs
 * value. It then registers that value in Koin as a singleton.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.melbetix.storyouspay.connectivity.KeystoreSpecs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

data object KeyStoreSpecsStartup : Startup<KeystoreSpecs>() {
    override val waitOnStartup: Boolean
        get() = true
    override val coroutineDispatcher: CoroutineContext
        get() = Dispatchers.Default

    override val dependencies: List<Startup<*>>
        get() = listOf(KeyStoreStartup, ObsoleteDeviceKeyStoreStartup)

    /**
     * The two dependency results are passed positionally, with KeyStoreStartup first and
     * ObsoleteDeviceKeyStoreStartup second. The third argument is a fixed string literal. Swapping
     * the order would swap the flags inside KeystoreSpecs.
     */
    override suspend fun doStartup(context: Context): KeystoreSpecs {
        val isDeviceCompatible = KeyStoreStartup.get()
        val isEmbeddedDeviceCompatible = ObsoleteDeviceKeyStoreStartup.get()
        return KeystoreSpecs(
            isDeviceCompatible,
            isEmbeddedDeviceCompatible,
            "}WX`KE@d)D)N'%;@Us@<u{gkGEor>V9}S+wkLdSem7[0Zq2)c2?w_OFLB4zXXS)2"
        )
    }

    /**
     * Registers the built KeystoreSpecs as a Koin single, so injections share this one instance.
     */
    override fun createKoinModule(result: KeystoreSpecs): Module {
        return module {
            single { result }
        }
    }
}
