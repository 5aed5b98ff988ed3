/*
 * Holds two keystores and a password, plus an X509 trust manager. Unless one is passed in, that
 * trust manager is built from three managers: the system default store, the obsolete-device store
 * and the offline store. Any exception during building is logged and leaves the trust manager
 * null.
 */
package com.melbetix.storyouspay.connectivity

import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import timber.log.Timber

data class KeystoreSpecs @JvmOverloads constructor(
    val offlineKeystore: KeyStore,
    val obsoleteDeviceKeystore: KeyStore,
    val password: String,
    val trustManager: X509TrustManager? = prepareCustomTrustManager(offlineKeystore, obsoleteDeviceKeystore)
) {
    companion object {
        private fun prepareCustomTrustManager(offlineKeystore: KeyStore, obsoleteDeviceKeystore: KeyStore): X509TrustManager? {
            // runCatching turns a throw from either getTrustManager call into a null result rather
            // than a crash.
            return runCatching {
                CustomTrustManager(
                    trustManager = getTrustManager(null),
                    trustManagerDevices = getTrustManager(obsoleteDeviceKeystore),
                    trustManagerOffline = getTrustManager(offlineKeystore)
                )
            }.onFailure {
                Timber.e(it, "Error creating TrustManager")
            }.getOrNull()
        }

        // A null keystore makes the factory use the system default trust store.
        @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
        private fun getTrustManager(keystore: KeyStore?): X509TrustManager? {
            val trustManagerFactory: TrustManagerFactory? = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory?.init(keystore)
            val trustManagers: Array<TrustManager>? = trustManagerFactory?.trustManagers

            // Picks the first X509 manager with at least one accepted issuer, so a keystore with
            // no trusted certificates yields null.
            return trustManagers
                ?.filterIsInstance<X509TrustManager>()
                ?.firstOrNull { it.acceptedIssuers.isNotEmpty() }
        }
    }
}
