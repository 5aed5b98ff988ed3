/*
 * Tests ConnectionToInternetCheck with a socket factory and a DNS checker passed in by the test,
 * and uses Robolectric's ConnectivityManager shadow to set the active network's capabilities. This
 * way each layer of the check can be made to fail on its own. Every socket the factory builds
 * records the address it dials in the shared dialled list, and the first test reads that list to
 * check the order of probing. The second test runs PingKnownServersUseCase with no active network
 * and a SIM in the ready state.
 */
package com.melbetix.storyouspay.features.stabilityCheck

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.melbetix.storyouspay.features.connectionStatus.ping.PingKnownServersUseCase
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToInternetCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToInternetCheck.ConnectionResult
import com.melbetix.storyouspay.viewModel.OfflineDialogModel.DiagType
import java.net.Socket
import java.net.SocketAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The internet check goes layer by layer: a network, a reachable public DNS server, name
 * resolution; the first layer that fails is the one reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionToInternetCheckTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    /**
     * This list is thread-safe, since the check may dial from a different thread than the one
     * running the test.
     */
    private val dialled = CopyOnWriteArrayList<SocketAddress>()

    /** Sockets that reach only the servers in [reachable]. */
    private fun sockets(vararg reachable: String) = {
        object : Socket() {
            /**
             * The address is recorded before any exception is thrown, so refused attempts appear
             * in dialled as well.
             */
            override fun connect(endpoint: SocketAddress, timeout: Int) {
                dialled += endpoint
                if (reachable.none { endpoint.toString().contains(it) }) throw java.io.IOException("unreachable")
            }
        } as Socket
    }

    /**
     * By default the DNS lambda does nothing, so name resolution passes unless a test supplies one
     * that throws; offlineModePossible always returns true, and the InternetError case reads that
     * value back as offlineWorkPossible.
     */
    private fun check(sockets: () -> Socket, dns: () -> Unit = {}) =
        ConnectionToInternetCheck(context, connectivity, socketFactory = sockets, dnsChecker = dns,
            offlineModePossible = { true })

    private fun onWifi(connected: Boolean) {
        // A fresh capabilities object has no transport, so passing false leaves the active network
        // without Wi-Fi and the check finds no network.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun reportsTheFirstLayerThatFails() = runBlocking {
        onWifi(true)
        assertTrue(check(sockets("1.1.1.1")).run() is State.Success)
        // The first DNS server that answers ends the probing.
        assertEquals(listOf("/8.8.8.8:53", "/1.1.1.1:53"), dialled.map { it.toString() })

        // No server is reachable, so the check fails at the second layer even though Wi-Fi is up.
        val noInternet = check(sockets()).run()
        assertTrue((noInternet as State.Error).data is ConnectionResult.InternetError)
        assertEquals(true, (noInternet.data as ConnectionResult).offlineWorkPossible)

        val noNames = check(sockets("8.8.8.8"), dns = { throw UnknownHostException("www.google.com") }).run()
        assertTrue((noNames as State.Error).data is ConnectionResult.DNSError)

        onWifi(false)
        // The server would answer, but with no transport on the network the very first layer
        // fails.
        val noNetwork = check(sockets("8.8.8.8")).run()
        assertTrue((noNetwork as State.Error).data is ConnectionResult.NetworkError)
    }

    @Test
    fun offlineDiagnosisOfATillWithoutNetworkReadsItsSim() = runBlocking {
        // No Wi-Fi or ethernet, but a ready SIM card: the SIM has no data.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With no active network info set above and a SIM in the ready state, the diagnosis falls
        // on the SIM case.
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_READY)
        val result = PingKnownServersUseCase().invoke(context, "http://login.example", null)
        assertEquals(DiagType.SimNoData, result.diagType)
    }
}
