/*
 * Combines up to three optional trust managers into one that accepts a certificate chain when any
 * of them accepts it. Client and server checks share one loop that tries the non-null managers in
 * constructor order. If none of them accepts the chain, the loop rethrows the last rejection.
 */
package com.melbetix.storyouspay.connectivity

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trusts a server whose chain one of the given managers trusts: the system store, the devices'
 * keystore or the offline (local server) keystore.
 */
class CustomTrustManager(
    private val trustManager: X509TrustManager?,
    private val trustManagerDevices: X509TrustManager?,
    private val trustManagerOffline: X509TrustManager?,
) : X509TrustManager {

    /**
     * Rebuilt on every access with the null managers dropped, in the order system, devices,
     * offline.
     */
    private val managers get() = listOfNotNull(trustManager, trustManagerDevices, trustManagerOffline)

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        check(chain, authType) { m, c, a -> m.checkClientTrusted(c, a) }
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        check(chain, authType) { m, c, a -> m.checkServerTrusted(c, a) }
    }

    /**
     * The issuers of all present managers are concatenated, so an issuer trusted by two of them
     * appears twice.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> =
        managers.flatMap { it.acceptedIssuers.toList() }.toTypedArray()

    private inline fun check(
        chain: Array<out X509Certificate>?,
        authType: String?,
        test: (X509TrustManager, Array<out X509Certificate>?, String?) -> Unit,
    ) {
        // With no managers, lastError stays null and the check fails with "No trust manager". Only
        // CertificateException is caught, so any other exception from a manager ends the loop at
        // once.
        var lastError: CertificateException? = null
        for (manager in managers) {
            try {
                test(manager, chain, authType)
                return
            } catch (e: CertificateException) {
                lastError = e
            }
        }
        throw lastError ?: CertificateException("No trust manager")
    }
}
