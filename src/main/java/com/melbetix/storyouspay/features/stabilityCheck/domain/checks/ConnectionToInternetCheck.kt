/*
 * Runs a staged connectivity check and reports the first failing stage as a ConnectionResult
 * wrapped in a State. run() calls checkNetworkConnection, then checkConnectionToInternet (a TCP
 * connect to public DNS servers on port 53), then checkDNS (hostname resolution), and runs the
 * download speed test only while AppStateRepository.mainInFront is true; any stage's State.Error
 * is returned at once. Sockets, the lookup, the speed-test URL and the offline-work flag come from
 * constructor parameters with top-level defaults, so they can be replaced. Every result carries
 * connection info read fresh from the context.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.utils.networking.ConnectionInfo
import com.melbetix.storyouspay.utils.networking.getConnectionInfo
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlin.io.readBytes
import kotlin.system.measureTimeMillis
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Each call makes a new, unconnected socket, so every address attempt gets its own socket, which
 * `use` closes.
 */
internal val defaultSocketFactory = { Socket() }
/**
 * The resolved address is discarded; only whether the lookup throws matters, and checkDNS maps
 * just UnknownHostException to a DNS failure.
 */
internal val defaultDnsChecker: () -> Unit = { InetAddress.getByName("www.google.com") }

internal val defaultSpeedTestFileUrlProvider = suspend {
    withTimeout(10.seconds) {
        Firebase.storage.getReferenceFromUrl("gs://speedtest-bucket.example/connection_test")
            .downloadUrl.await().toString()
    }
}

/**
 * Offline work counts as possible when the device config is master or says a relay should be used
 * for this context.
 */
internal val defaultOfflineModePossible: (context: Context) -> Boolean = {
    val deviceConfig = it.repProvider.deviceConfig
    deviceConfig.isMaster || deviceConfig.shouldUseRelay(it)
}

/**
 * Check of connection to an internet
 */
class ConnectionToInternetCheck(
    private val context: Context,
    private val connectivityManager: ConnectivityManager,
    private val sdkVersion: Int = Build.VERSION.SDK_INT,
    private val socketFactory: () -> Socket = defaultSocketFactory,
    private val dnsChecker: () -> Unit = defaultDnsChecker,
    private val speedTestFileUrlProvider: suspend () -> String = defaultSpeedTestFileUrlProvider,
    private val offlineModePossible: (Context) -> Boolean = defaultOfflineModePossible,

    ) : Check {

    companion object {
        private const val DNS_PORT = 53
        /**
         * Measured in kilobits per second; checkConnectionSpeed reports any lower result as
         * SlowSpeedError.
         */
        private const val SLOW_SPEED_THRESHOLD = 32
        /**
         * Connect timeout in milliseconds per address, so with four addresses the stage takes
         * about four seconds at most if every attempt times out.
         */
        private const val SOCKET_TIMEOUT = 1_000
    }

    /**
     * A getter rather than a stored value, so each result gets the connection info current when
     * that result is built.
     */
    private val connectionInfo: ConnectionInfo
        get() = context.getConnectionInfo()

    override suspend fun run(): State.Done {
        val networkCheck = checkNetworkConnection()
        if (networkCheck is State.Error) return networkCheck

        val internetConnectionCheck = checkConnectionToInternet()
        if (internetConnectionCheck is State.Error) return internetConnectionCheck

        val dnsCheck = checkDNS()
        if (dnsCheck is State.Error) return dnsCheck

        // speed is only checked while main is in front
        if (AppStateRepository.mainInFront) {
            val speedCheck = checkConnectionSpeed()
            if (speedCheck is State.Error) return speedCheck
        }

        // Connected defaults offlineWorkPossible to true.
        return State.Success(ConnectionResult.Connected(connectionInfo))
    }

    private suspend fun checkConnectionSpeed(): State.Done {
        // Cancellation is not logged. Any failure of the provider becomes an HTTPError unless this
        // coroutine itself has been cancelled.
        val speedTestFileUrl = runCatching { speedTestFileUrlProvider() }
            .onFailure { error ->
                if (error !is CancellationException) {
                    // A timeout from the provider's withTimeout is a CancellationException, so it
                    // is not logged here.
                    Timber.e("Failed to check internet speed ${error.message}")
                }
            }
            .getOrElse {
                // Rethrows only if this coroutine is cancelled, so real cancellation is not turned
                // into HTTPError, while a provider timeout, which leaves this coroutine active,
                // still is.
                currentCoroutineContext().ensureActive()
                return State.Error(ConnectionResult.HTTPError(connectionInfo, offlineModePossible(context)))
            }

        val (readBytes, duration) = runCatching {
            var responseLength = 0
            val time = measureTimeMillis {
                // Reads the whole response body into memory on the IO dispatcher; the measured
                // time also covers connecting and switching dispatchers.
                withContext(Dispatchers.IO) {
                    responseLength = URL(speedTestFileUrl).readBytes().size
                }
            }
            Pair(responseLength, time)
        }.getOrElse {
            currentCoroutineContext().ensureActive()
            return State.Error(ConnectionResult.HTTPError(connectionInfo, offlineModePossible(context)))
        }

        // For example, 65536 bytes in 2000 ms gives 64 KiB × 8 / 2 s = 256 kbps. Zero bytes gives
        // 0, which is slow; a duration of 0 ms gives Infinity, which passes.
        val measuredSpeedkbps = (readBytes / 1024.0) * 8 / (duration / 1000.0)

        return if (measuredSpeedkbps < SLOW_SPEED_THRESHOLD) {
            // The speed is truncated, so 31.9 kbps is reported as 31.
            State.Error(ConnectionResult.SlowSpeedError(measuredSpeedkbps.toInt(), connectionInfo, offlineModePossible(context)))
        } else {
            State.Success(ConnectionResult.Connected(connectionInfo))
        }
    }

    private fun checkNetworkConnection(): State.Done {
        // Before API 23 only NetworkInfo.isConnected is consulted; from API 23 on, the active
        // network's capabilities are used.
        if (sdkVersion < Build.VERSION_CODES.M) {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                return State.Error(ConnectionResult.NetworkError(connectionInfo, offlineModePossible(context)))
            }
        } else {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // Capabilities are null when there is no active network; a network with none of these
            // four transports, such as one reporting only TRANSPORT_VPN, also fails.
            if (networkCapabilities == null ||
                !(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
            ) {
                return State.Error(ConnectionResult.NetworkError(connectionInfo, offlineModePossible(context)))
            }
        }
        return State.Success(ConnectionResult.Connected(connectionInfo))
    }

    private fun checkConnectionToInternet(): State.Done {
        // Check for multiple DNS servers in case one doesn't respond
        val dnsAddresses = listOf("8.8.8.8", "1.1.1.1", "193.17.47.1", "208.69.38.205") // Google, Cloudflare, NIC.cz, OpenDNS
        // The return inside the inlined forEach and use leaves this function on the first
        // successful connect, after the socket is closed.
        dnsAddresses.forEach { dns ->
            try {
                socketFactory().use {
                    it.connect(InetSocketAddress(dns, DNS_PORT), SOCKET_TIMEOUT)
                    return State.Success(ConnectionResult.Connected(connectionInfo))
                }
            } catch (e: Throwable) {
                // Try next address
            }
        }
        // Reached only when all four addresses failed to connect.
        return State.Error(ConnectionResult.InternetError(connectionInfo, offlineModePossible(context)))
    }

    private fun checkDNS(): State.Done {
        // Exceptions other than UnknownHostException are not caught and propagate out of run().
        try {
            dnsChecker()
        } catch (e: UnknownHostException) {
            return State.Error(ConnectionResult.DNSError(connectionInfo, offlineModePossible(context)))
        }
        return State.Success(ConnectionResult.Connected(connectionInfo))
    }

    /**
     * Every variant carries connection info and the offline flag; the check builds each error with
     * the flag from offlineModePossible, while Connected is built with its default.
     */
    sealed interface ConnectionResult : CheckResult {
        val connectionInfo: ConnectionInfo
        val offlineWorkPossible: Boolean

        data class NetworkError(
            override val connectionInfo: ConnectionInfo,
            override val offlineWorkPossible: Boolean,
        ) : ConnectionResult

        data class InternetError(
            override val connectionInfo: ConnectionInfo,
            override val offlineWorkPossible: Boolean,
        ) : ConnectionResult

        data class DNSError(
            override val connectionInfo: ConnectionInfo,
            override val offlineWorkPossible: Boolean,
        ) : ConnectionResult

        data class HTTPError(
            override val connectionInfo: ConnectionInfo,
            override val offlineWorkPossible: Boolean,
        ) : ConnectionResult

        /**
         * speedKbS holds the truncated kilobits-per-second value from checkConnectionSpeed.
         */
        data class SlowSpeedError(
            val speedKbS: Int,
            override val connectionInfo: ConnectionInfo,
            override val offlineWorkPossible: Boolean,
        ) : ConnectionResult

        data class Connected(
            override val connectionInfo: ConnectionInfo,
            override val offlineWorkPossible: Boolean = true,
        ) : ConnectionResult
    }
}
