package com.melbetix.storyouspay.features.connectionStatus.ping

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.net.InetSocketAddress
import java.net.Socket

class PingHostnameUseCase {

    /**
     * Checks reachability of a host and port by opening a TCP connection to it
     *
     * @param hostname the hostname to ping
     * @param port port to ping
     * @param timeout the timeout in milliseconds for the connect operation
     * @return true if the connection was established, false otherwise
     */
    suspend operator fun invoke(hostname: String, port: Int, timeout: Int = TIMEOUT): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                // use closes the socket only after the result is read, so isClosed is still false
                // at that point.
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(hostname, port), timeout)
                    return@withContext socket.isConnected && !socket.isClosed
                }
            }
        } catch (t: Throwable) {
            Timber.e(t, "Failed to ping $hostname:$port")
            false
        }
    }

    companion object {
        private const val TIMEOUT = 5_000
    }
}
