package com.melbetix.storyouspay.connectivity

import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * Builds the HTTP/2 capable clients the API services start from.
 */
object Http2Client {

    /**
     * Timeouts in seconds. With [keystoreSpecs] the client presents the offline keystore's key
     * (the local server asks for client auth) and trusts the system store plus both keystores.
     */
    @JvmStatic
    fun getClientBuilder(
        connectTimeout: Long,
        writeTimeout: Long,
        readTimeout: Long,
        keystoreSpecs: KeystoreSpecs?,
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
        val trustManager = keystoreSpecs?.trustManager ?: return builder
        getSSLSocketFactory(trustManager, keystoreSpecs)?.let { factory ->
            builder.sslSocketFactory(factory, trustManager)
            builder.hostnameVerifier(CustomHostnameVerifier(true, keystoreSpecs.offlineKeystore))
        }
        return builder
    }

    /**
     * TLS with the offline keystore's key as client key and [trustManager]; null if the keystore
     * can't be used.
     */
    @JvmStatic
    fun getSSLSocketFactory(trustManager: X509TrustManager, keystoreSpecs: KeystoreSpecs): SSLSocketFactory? =
        runCatching {
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(keystoreSpecs.offlineKeystore, keystoreSpecs.password.toCharArray())
            SSLContext.getInstance("TLS").apply {
                init(keyManagerFactory.keyManagers, arrayOf(trustManager), null)
            }.socketFactory
        }.onFailure {
            Timber.e(it, "Keystore client could not be set up")
        }.getOrNull()
}
