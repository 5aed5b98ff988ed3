/*
 * Times DNS lookups and TLS handshakes of OkHttp calls and logs a warning under the "Poslink" tag
 * when either runs long. Each start callback saves the wall-clock time in a field, and the
 * matching end callback subtracts that time, so a start must come before its end. Every override
 * then hands on to the base listener.
 */
package com.melbetix.terminal.poslink

import java.net.InetAddress
import kotlin.time.Duration.Companion.seconds
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import timber.log.Timber

internal class SlowNetworkResolveListener : EventListener() {
    var secureConnectStart: Long = 0
    var dnsStart: Long = 0
    override fun dnsStart(call: Call, domainName: String) {
        Timber.tag("Poslink").i("DNS request called for $domainName")
        dnsStart = System.currentTimeMillis()
        super.dnsStart(call, domainName)
    }

    override fun dnsEnd(
            call: Call,
            domainName: String,
            inetAddressList: List<InetAddress>
    ) {
        val dnsTime = System.currentTimeMillis() - dnsStart
        // The limit is strictly over 1000 ms: a 1000 ms lookup passes silently, while a 1001 ms
        // lookup warns.
        if (dnsTime > 1.seconds.inWholeMilliseconds) {
            Timber.tag("Poslink").w("DNS query to $domainName took $dnsTime")
        }
        super.dnsEnd(call, domainName, inetAddressList)
    }

    override fun secureConnectStart(call: Call) {
        secureConnectStart = System.currentTimeMillis()
        super.secureConnectStart(call)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        val secureConnectTime = System.currentTimeMillis() - secureConnectStart
        // TLS is allowed twice as long, 2000 ms.
        if (secureConnectTime > 2.seconds.inWholeMilliseconds) {
            Timber.tag("Poslink").w("Secure connect to ${call.request().url} took $secureConnectTime")
        }
        super.secureConnectEnd(call, handshake)
    }
}
