/*
 * Builds a PingResult that diagnoses connectivity. It checks whether any network is up and records
 * SIM and mobile-data state. Only when connected does it probe public DNS servers and the login
 * and admin hosts through the injected PingHostnameUseCase. invoke fills one PingResult step by
 * step on the IO dispatcher, and invokeAsync wraps it for callers outside coroutines.
 */
package com.melbetix.storyouspay.features.connectionStatus.ping

import android.content.Context
import android.telephony.TelephonyManager
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.utils.networking.NetworkType
import com.melbetix.storyouspay.utils.networking.getConnectionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Ping three test DNS/Hosts and prepare ping server/mobile connection status report, which contain DiagType of
 * connection status dialog
 */
class PingKnownServersUseCase(private val ping: PingHostnameUseCase = PingHostnameUseCase()) {
    private val knownDns: List<String>
        get() = listOf("8.8.8.8", "1.1.1.1", "193.17.47.1")

    fun invokeAsync(context: Context, callback: (PingResult) -> Unit) {
        // A new Main-dispatcher scope is created on each call and not kept, so the launch cannot
        // be cancelled from here; the callback runs on the main thread after invoke returns from
        // IO.
        with(CoroutineScope(Dispatchers.Main)) {
            launch {
                val result  = invoke(context)
                callback(result)
            }
        }

    }

    suspend operator fun invoke(
        context: Context,
        apiUrl: String = context.getSPCProvider().connectionSettings.loginEndpoint,
        adminUrl: String? = context.getRepProvider().deviceConfig.getDefaultEndpoint()?.address
    ): PingResult = withContext(Dispatchers.IO) {

        val result = PingResult()
        result.isConnected = context.getConnectionInfo().networkType != NetworkType.DISCONNECTED
        // Set before the connectivity check so that even the early return carries SIM and data
        // state.
        setSimState(result, context)

        // Returning early leaves the ping fields false, so a disconnected device is diagnosed
        // from its SIM state alone (NoSimNoWifi or SimNoData).
        if (!result.isConnected) {
            Timber.i("Ping result $result")
            return@withContext result
        }

        result.knownDnsAvailable = knownDns.any { server ->
            ping(server, DNS_PORT)
        }
        result.loginReady = ping(removePrefix(apiUrl), HTTP_PORT)
        // With no default admin endpoint, adminReady is left untouched and keeps whatever value
        // PingResult starts with.
        adminUrl?.let { url ->
            result.adminReady = ping(removePrefix(url), HTTP_PORT)
        }

        Timber.i("Ping result $result")
        result
    }

    private fun setSimState(pingResult: PingResult, context: Context) {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        pingResult.mobileSimReady = telephonyManager.simState == TelephonyManager.SIM_STATE_READY
        // Data counts as active when connected and dataActivity is anything but DATA_ACTIVITY_NONE
        // (0), dormant included.
        pingResult.mobileDataActive = telephonyManager.dataState == TelephonyManager.DATA_CONNECTED &&
                telephonyManager.dataActivity > 0
    }



    private fun removePrefix(url: String): String {
        return if (url.startsWith("http://")) {
            url.replace("http://", "")
        } else if (url.startsWith("https://")) {
            url.replace("https://", "")
        } else {
            url
        }
    }

    companion object {
        private const val DNS_PORT = 53
        private const val HTTP_PORT = 80
    }
}
