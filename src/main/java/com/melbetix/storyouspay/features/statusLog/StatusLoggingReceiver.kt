/*
 * Writes a framed block of network status to Timber each time it receives a broadcast. onReceive
 * always prints a header first, with device and app uptime, last login and UI action times and any
 * postponed app update. It then picks a logger by action. Wi-Fi state, Wi-Fi network and
 * connectivity broadcasts log only what their extras carry. The wakeup action, and any other
 * action, logs a full snapshot of Wi-Fi, mobile, Ethernet and proxy state and stores it in
 * Monitoring.network. The update preferences are kept in the companion object, so every receiver
 * instance reads the same value.
 */
package com.melbetix.storyouspay.features.statusLog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Parcelable
import android.os.SystemClock
import android.text.format.Formatter
import com.melbetix.commonutils.DateUtils
import com.melbetix.commonutils.TimestampUtil
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.features.update.AppUpdater
import com.melbetix.storyouspay.monitoring.Monitoring
import com.melbetix.storyouspay.monitoring.NetworkMetrics
import com.melbetix.storyouspay.services.containers.LoginContainer
import com.melbetix.storyouspay.sharedPreferences.AppUpdateSPC
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.Utils
import com.melbetix.storyouspay.utils.networking.getConnectivityManager
import com.melbetix.storyouspay.utils.networking.getIpAddress
import timber.log.Timber

class StatusLoggingReceiver : BroadcastReceiver() {

    private val timber get() = Timber.tag("Status logger")

    override fun onReceive(context: Context, intent: Intent) {
        printHeader(context)

        when (intent.action) {
            WifiManager.WIFI_STATE_CHANGED_ACTION -> logWifiStateChanged(intent)
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> logNetworkStateChanged(intent)
            ConnectivityManager.CONNECTIVITY_ACTION -> logConnectivityAction(intent)
            // The wakeup action and unlisted actions take the same path: a full snapshot after
            // TimestampUtil is initialised with this context.
            WAKEUP_ACTION -> {
                TimestampUtil.init(context)
                logConnectionInfo(context)
            }
            else -> {
                TimestampUtil.init(context)
                logConnectionInfo(context)
            }
        }

        printFooter()
    }

    /**
     * Logs additional info for mobile and ethernet network connection based on changed network type.
     * Called when network connection action is captured, which can happen on every mobile network change -> use sparingly.
     */
    @Suppress("DEPRECATION")
    private fun logConnectivityAction(intent: Intent) {
        // A missing type yields -1, which matches neither branch, so nothing is logged; other
        // network types are ignored as well.
        val networkType = intent.getIntExtra(EXTRA_NETWORK_TYPE, -1)
        when (networkType) {
            ConnectivityManager.TYPE_MOBILE -> logMobileDataInfo(intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO))
            // Ethernet is logged only when the extra is present, while a missing mobile extra is
            // logged as not supported.
            ConnectivityManager.TYPE_ETHERNET -> intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)?.let {
                logEthernetData(it)
            }
        }
    }

    /**
     * Logs WiFi info on network change.
     */
    private fun logNetworkStateChanged(intent: Intent) {
        // Both extras go through logWiFiInfo, which picks its output by runtime type, so a missing
        // or unexpected extra logs nothing.
        val networkInfo = intent.extras?.getParcelable<Parcelable>(ConnectivityManager.EXTRA_NETWORK_INFO)
        logWiFiInfo(networkInfo)
        val wifiInfo = intent.extras?.getParcelable<WifiInfo>(WifiManager.EXTRA_WIFI_INFO)
        logWiFiInfo(wifiInfo)
    }

    /**
     * Logs WiFi state when changed.
     */
    private fun logWifiStateChanged(intent: Intent) {
        // A missing extra defaults to WIFI_STATE_UNKNOWN and prints as UNKNOWN STATE.
        val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
        val previousState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
        timber.i("Wi-Fi is ${wifiState.getWiFiStateString()}, was ${previousState.getWiFiStateString()}")
    }

    private fun logConnectionInfo(context: Context) {
        val connectionManager = context.getConnectivityManager()
        // A null NetworkInfo for Wi-Fi is taken to mean the device has no Wi-Fi, which leaves
        // wifiInfo null.
        val wifiNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val wifiInfo = if (wifiNetworkInfo != null) {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            timber.i("Wi-Fi is ${manager.wifiState.getWiFiStateString()} - ${wifiNetworkInfo.state} (${wifiNetworkInfo.detailedState})")
            manager.connectionInfo.also {
                logWiFiInfo(it)
            }
        } else {
            timber.i("Wi-Fi is not supported by device.")
            null
        }
        // let passes the result through logMobileDataInfo, which logs it and returns it unchanged,
        // so the same value is both logged and kept for the metrics.
        val mobileNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).let {
            logMobileDataInfo(it)
        }
        val ethernetNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).let {
            logEthernetData(it)
        }

        // An absent or blank http.proxyHost gives "not set". Otherwise the host and the
        // http.proxyPort property are joined into one string.
        val proxySet = System.getProperty("http.proxyHost")
            ?.let { if (it.isBlank()) null else it }
            ?.let { "host: $it , port: ${System.getProperty("http.proxyPort")}" }
            ?: "not set"

        // Each null NetworkInfo or WifiInfo is stored as "unsupported", so each of those fields
        // holds text after a snapshot.
        Monitoring.network = NetworkMetrics(
            getIpAddress(),
            mobileNetworkInfo?.toString() ?: "unsupported",
            ethernetNetworkInfo?.toString() ?: "unsupported",
            wifiNetworkInfo?.toString() ?: "unsupported",
            wifiInfo?.toString() ?: "unsupported",
            proxySet,
        )
    }

    @Suppress("DEPRECATION")
    private fun logEthernetData(networkInfo: NetworkInfo?): NetworkInfo? {
        // Null means the device has no Ethernet. The IP shown comes from getIpAddress(), not from
        // networkInfo.
        val message = if (networkInfo == null) "Ethernet is not supported by device."
        else if (networkInfo.isConnected) "Ethernet is connected, IP: ${getIpAddress()}"
        else "Ethernet is disconnected"
        timber.i(message)
        return networkInfo
    }

    private fun logWiFiInfo(wifiInfo: Parcelable?) {
        if (wifiInfo is NetworkInfo) {
            timber.i("Wi-Fi network info $wifiInfo")
        } else if (wifiInfo is WifiInfo) {
            // The arguments fill the placeholders in order, and Formatter.formatIpAddress turns
            // the integer IP into dotted text.
            timber.i("Wi-Fi connection info - SSID: %s, BSSID: %s, Supplicant state: %s, IP: %s, RSSI: %s, Link speed: %s",
                    wifiInfo.ssid, wifiInfo.bssid, wifiInfo.supplicantState,
                    Formatter.formatIpAddress(wifiInfo.ipAddress), wifiInfo.rssi, wifiInfo.linkSpeed)
        }
    }

    @Suppress("DEPRECATION")
    private fun logMobileDataInfo(networkInfo: NetworkInfo?): NetworkInfo? {
        if (networkInfo == null)
            timber.i("Mobile network is not supported by device.")
        else
            timber.i("Mobile network $networkInfo")
        return networkInfo
    }

    private fun printHeader(context: Context) {
        val dateFormat = DateUtils.ISO8601
        // Device uptime is the time since boot, taken from elapsedRealtime measured against zero.
        val uptime = Utils.convertTimestampDiffToHMS(0, SystemClock.elapsedRealtime())

        timber.i("-------------- Network state logging start --------------")
        timber.i("Application uptime: ${App.getUptime()}")
        timber.i("Device uptime: $uptime")
        timber.i("Last login at: ${LoginContainer.lastLoginTimestamp.let { t ->
            if (t == null) "Haven't logged in yet" else dateFormat.format(t)
        }}")
        // Unlike the login line, a missing UI action timestamp prints as the text null.
        timber.i("Last UI-ACTION: ${MelbetixLog.lastUiActionTimestamp.let { t ->
            if (t == null) null else dateFormat.format(t)
        }}")

        // The postpone lines print only when preferences were set through setAppUpdateSpc and
        // AppUpdater reports a postponed update. Otherwise the chain yields null and apply is
        // skipped.
        appUpdateSPC?.let { appUpdateSPC ->
            if (!AppUpdater.hasPostponedUpdate(context)) null else appUpdateSPC
        }?.apply {
            timber.i("App update postponed to: ${dateFormat.format(postponedToTimestamp)}")
            timber.i("Postpone happened at: ${dateFormat.format(lastPostponeTimestamp)}")
        }
    }

    private fun printFooter() {
        timber.i("-------------- Network state logging end --------------")
    }

    /**
     * Maps the WifiManager state constants to names. Any other value, including
     * WIFI_STATE_UNKNOWN, prints as UNKNOWN STATE.
     */
    private fun Int.getWiFiStateString(): String = when (this) {
        WifiManager.WIFI_STATE_ENABLED -> "ENABLED"
        WifiManager.WIFI_STATE_ENABLING -> "ENABLING"
        WifiManager.WIFI_STATE_DISABLED -> "DISABLED"
        WifiManager.WIFI_STATE_DISABLING -> "DISABLING"
        else -> "UNKNOWN STATE"
    }

    companion object {

        private const val EXTRA_NETWORK_TYPE = "networkType"
        const val WAKEUP_ACTION = "com.melbetix.storyouspay.StatusLogger.wakeup"

        /**
         * Shared by all receiver instances. It stays null until StatusLoggerHelper.start sets it,
         * and while it is null the postpone lines are left out of the header.
         */
        private var appUpdateSPC: AppUpdateSPC? = null

        fun setAppUpdateSpc(spc: AppUpdateSPC) {
            appUpdateSPC = spc
        }
    }
}
