/*
 * Combines two health signals, admin responsiveness reported by callers and network reachability
 * reported by NetworkCheckPool callbacks, into one connection state on AppStateRepository. Both
 * feed handleConnectionState, which sets CONNECTED at once when both are healthy. It sets
 * DISCONNECTED only after a 30-second grace job that is cancelled if both recover. Monitoring
 * starts at construction.
 */
package com.melbetix.storyouspay.features.connectionStatus

import com.melbetix.storyouspay.connectivity.ConnectionStatus
import com.melbetix.storyouspay.repositories.AppStateRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class ConnectionStatusRepository(
    private val appStateRepository: AppStateRepository,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : CoroutineScope by CoroutineScope(mainDispatcher) {

    private val mNetworkCheckPool: NetworkCheckPool =
        NetworkCheckPool("https://api.pos-vendor.example", 443, ::apiAvailabilityReceived).apply {
            startMonitoring()
        }
    private var notificationJob: Job? = null

    /**
     * Both flags start true, so the state counts as healthy until a signal reports otherwise.
     */
    private var mAdminResponding: Boolean = true
    private var mNetworkConnected: Boolean = true

    fun onAdminStatusChange(adminResponding: Boolean) {
        mAdminResponding = adminResponding
        handleConnectionState()
    }

    private fun apiAvailabilityReceived(networkConnected: Boolean) {
        mNetworkConnected = networkConnected
        // The raw network state is published immediately, unlike the delayed connectionState.
        appStateRepository.setNetworkState(
            if (networkConnected) ConnectionStatus.CONNECTED
            else ConnectionStatus.DISCONNECTED
        )
        handleConnectionState()
    }

    private fun handleConnectionState() {
        if (mAdminResponding && mNetworkConnected) {
            notificationJob?.cancel()
            appStateRepository.connectionState = ConnectionStatus.CONNECTED
        } else {
            // An active grace job is kept, so repeated failures don't restart the countdown:
            // DISCONNECTED lands 30 seconds after the first failure.
            if (notificationJob?.isActive != true) {
                notificationJob = launch {
                    delay(NOTIFICATION_DELAY)
                    // Rechecks cancellation after the delay resumes, before writing the state.
                    ensureActive()
                    appStateRepository.connectionState = ConnectionStatus.DISCONNECTED
                }
            }
        }
    }

    fun stopNetworkCheck() {
        mNetworkCheckPool.stopMonitoring()
    }

    fun startNetworkCheck() {
        mNetworkCheckPool.startMonitoring()
    }

    companion object {
        private val NOTIFICATION_DELAY = 30.seconds
    }
}
