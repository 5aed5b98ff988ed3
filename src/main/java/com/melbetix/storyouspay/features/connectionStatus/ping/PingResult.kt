/*
 * Holds the mutable flags collected by the ping use case and turns them into a DiagType for the
 * connection status dialog. connectionType is limited by the ConnectionType annotation to the four
 * companion constants.
 */
package com.melbetix.storyouspay.features.connectionStatus.ping

import androidx.annotation.IntDef
import com.melbetix.storyouspay.viewModel.OfflineDialogModel.DiagType

data class PingResult(
    @ConnectionType
    var connectionType: Int = NONE,
    var isConnected: Boolean = false,
    var knownDnsAvailable: Boolean = false,
    var mobileSimReady: Boolean = false,
    var mobileDataActive: Boolean = false,
    var loginReady: Boolean = false,
    var adminReady: Boolean = false
) {
    /**
     * True when at least one of the two endpoints answered.
     */
    private val serverReachable: Boolean
        get() = loginReady || adminReady

    /**
     * The checks run in order and the first match wins. For example, a connected device that
     * reaches a resolver and the login endpoint but not the admin endpoint gives PayFailure. A
     * report from the early disconnected return has mobileSimReady false, so it gives NoSimNoWifi.
     * A connected device that reaches no resolver falls through to NoInternetConnection.
     */
    val diagType: DiagType
        get() {
            if (!mobileSimReady && !isConnected)
                return DiagType.NoSimNoWifi
            else if (mobileSimReady && !mobileDataActive && !isConnected)
                return DiagType.SimNoData
            else if (isConnected && knownDnsAvailable) {
                return if (!serverReachable)
                    DiagType.DnsFailure
                else if (!loginReady)
                    DiagType.LoginFailure
                else if (!adminReady)
                    DiagType.PayFailure
                else
                    DiagType.NoProblem
            } else {
                return DiagType.NoInternetConnection
            }
        }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(NONE, WIFI, ETHERNET, GSM)
    internal annotation class ConnectionType

    companion object {
        const val NONE = 0
        const val WIFI = 1
        const val ETHERNET = 2
        const val GSM = 3
    }
}
