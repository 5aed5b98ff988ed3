package com.melbetix.storyouspay.features.discovery

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Build
import java.net.Inet4Address
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * @param nsdManager Android system service for mDNS discovery
 * @param wifiManager Android system service for Wi-Fi management
 * @param defaultDiscoveryTimeout Default timeout for a single discovery scan
 */
class BonjourDiscovery private constructor(
    private val nsdManager: NsdManager,
    private val wifiManager: WifiManager,
    private val defaultDiscoveryTimeout: Duration = 15.seconds
) {

    /**
     * Convenience constructor which obtains the necessary Android system services from a [Context].
     */
    constructor(context: Context) : this(
        nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager,
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    )

    /**
     * Guards both the lazy creation of the shared multicast lock and the resolve calls, so only
     * one resolve runs at a time within this instance.
     */
    private val resolveMutex: Mutex = Mutex()

    /**
     * Performs a Bonjour (mDNS) discovery for the given service type and emits a [NsdServiceInfo]
     * object for every instance found on the network.
     *
     * This function performs the following steps:
     * 1. Acquires a [WifiManager.MulticastLock] to enable mDNS reception on Wi-Fi.
     * 2. Starts service discovery using [NsdManager].
     * 3. For each discovered service, resolves its IP address and port.
     * 4. Emits the resolved [NsdServiceInfo] in the flow.
     * 5. Releases the multicast lock and stops discovery on cancellation.
     *
     * The flow is executed on [Dispatchers.IO] and completes successfully after the given timeout
     * or is cancelled earlier.
     *
     * @param serviceType The type of Bonjour service to discover (e.g. `_http._tcp`, `_ipp._tcp`).
     * @return A cold [Flow] emitting resolved [NsdServiceInfo] instances.
     */
    operator fun invoke(serviceType: String): Flow<NsdServiceInfo> = channelFlow {

        // Double-checked creation: the companion lock is shared by every instance, and it is
        // created only once even when several flows start together.
        val multicastLock: WifiManager.MulticastLock? = multicastLock ?: resolveMutex.withLock {
            multicastLock ?: wifiManager.createMulticastLock(LOCK_NAME).apply {
                this.setReferenceCounted(true)
                multicastLock = this
            }
        }
        // The lock is reference counted, so each running flow holds its own count and the radio
        // keeps receiving multicast until the last flow releases.
        multicastLock!!.acquire()
        lateinit var discoveryListener: NsdManager.DiscoveryListener

        runCatching {

            // Give up after timeout and assume that it's finished
            withTimeout(defaultDiscoveryTimeout) {
                // Only a listener callback or the timeout ends this suspension; a discovery that
                // never stops waits the full timeout.
                suspendCancellableCoroutine { cont ->

                    discoveryListener = getDiscoveryListener(
                        cont = cont,
                        onServiceFound = { unresolvedService ->

                            launch {
                                // Resolve one service at a time
                                resolveMutex.withLock {
                                    // A null result means the resolve failed, and that service is
                                    // skipped without ending the flow.
                                    resolveService(unresolvedService)
                                }?.let {
                                    // Nothing is sent once the flow has been cancelled or has
                                    // timed out.
                                    ensureActive()
                                    send(it)
                                }
                            }
                        }
                    )

                    nsdManager.discoverServices(
                        serviceType,
                        NsdManager.PROTOCOL_DNS_SD,
                        discoveryListener
                    )
                }
            }

        }.onFailure { e ->
            runCatching {
                // A timeout also takes this branch, because withTimeout throws a subclass of
                // CancellationException. Other failures, such as a failed start, are only logged.
                if (e is CancellationException) {
                    // On time elapsed OR cancellation initiated from outside,
                    // call stopServiceDiscovery.
                    nsdManager.stopServiceDiscovery(discoveryListener)
                } else {
                    timber.e(e, "Failed to discover Bonjour devices - '$serviceType'")
                }
            }
        }

        // Reached after success, timeout, cancellation or failure alike, because runCatching
        // absorbs all of them.
        multicastLock.release()
    }.flowOn(Dispatchers.IO)

    private fun getDiscoveryListener(
        cont: Continuation<Unit>,
        onServiceFound: (NsdServiceInfo) -> Unit
    ) = object : NsdManager.DiscoveryListener {
        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            // This exception is rethrown by withTimeout and then logged in onFailure.
            cont.resumeWithException(IllegalStateException("Failed to start discovery $errorCode"))
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            timber.i("Discovery failed: Error code:$errorCode")
            cont.resume(Unit)
        }

        override fun onDiscoveryStarted(serviceType: String) {
            timber.i("Discovery started: $serviceType")
        }

        override fun onDiscoveryStopped(serviceType: String) {
            timber.i("Discovery stopped: $serviceType")
            // on stop discovery is owned by discover function, so okay to close continuation here
            cont.resume(Unit)
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            timber.i("Found ${service.serviceName}, ${service.serviceType}")
            // Runs on the NsdManager callback thread, so the resolve is launched into the flow's
            // scope rather than run here.
            onServiceFound.invoke(service)
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            // NOOP
            return
        }
    }

    /**
     * Returns null instead of throwing, so one failed resolve does not cancel the other pending
     * resolves.
     */
    private suspend fun resolveService(serviceInfo: NsdServiceInfo): NsdServiceInfo? =
        suspendCancellableCoroutine { cont ->
            nsdManager.resolveService(serviceInfo, object : NsdManager.ResolveListener {
                override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                    timber.i("(${serviceInfo.serviceName}) Resolve failed: $errorCode")
                    cont.resume(null)
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    timber.i("(${serviceInfo.serviceName}) Resolve Succeeded. $serviceInfo")
                    cont.resume(serviceInfo)
                }
            })
        }

    companion object {
        private const val LOCK_NAME = "bonjour_discovery"

        /**
         * Stored in the companion so that all instances acquire and release the same lock.
         */
        private var multicastLock: WifiManager.MulticastLock? = null

        private val timber: Timber.Tree get() = Timber.tag("Bonjour discovery")
    }
}

fun NsdServiceInfo.getHostName(): String {
    // Below API 34 the single deprecated host is used. From 34 the first IPv4 address is taken,
    // and it throws if there is none.
    val address = if (Build.VERSION.SDK_INT < 34) {
        //noinspection deprecation
        host.hostAddress ?: error("Null hostAddress: $host")
    } else {
        //noinspection NewApi
        hostAddresses.first { address -> address is Inet4Address }.hostAddress ?: error("Null hostAddress: $hostAddresses")
    }
    return address
}
