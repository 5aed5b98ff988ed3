/*
 * Turns network callback events into debounced calls of a stored trigger. enable stores the
 * trigger and registers the callback, and each callback event goes through invokeTrigger.
 * invokeTrigger cancels any pending job and starts a new one that waits debounceDelay before
 * calling the trigger. disable swaps in a no-op trigger and unregisters the callback.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.runners

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkRequest
import com.melbetix.storyouspay.features.stabilityCheck.domain.Runner
import com.melbetix.storyouspay.repositories.AppStateRepository
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import timber.log.Timber

class ConnectivityChangedRunner(private val connectivityManager: ConnectivityManager) : Runner {

    private var job: Job? = null
    private var lastTriggered: Long = 0
    private var _trigger: suspend () -> Unit = { }
    /**
     * Once AppStateRepository.mainStarted is true the wait is 5 s. Before that it is 30 s while
     * the last trigger is at most 30 s old, else 5 s. For example, a trigger 10 s ago gives 30 s.
     * Since lastTriggered starts at 0, the first wait is 5 s.
     */
    private val debounceDelay get() =
        if (AppStateRepository.mainStarted) AWAIT_STABLE_DELAY
        else (System.currentTimeMillis() - lastTriggered).let { elapsed ->
            if (elapsed > DEBOUNCE_CHECK_DELAY.inWholeMilliseconds) AWAIT_STABLE_DELAY
            else DEBOUNCE_CHECK_DELAY
        }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Timber.i("Network is available! $network")
            invokeTrigger()
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            Timber.i("Network is about to be lost! $network, max ms to live: $maxMsToLive")
            invokeTrigger()
        }

        override fun onLost(network: Network) {
            Timber.i("Network has been lost! $network")
            invokeTrigger()
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            Timber.i("Network has changed (link properties)! $network, $linkProperties")
            invokeTrigger()
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            Timber.i("Network has changed (status)! $network, blocked:$blocked")
            invokeTrigger()
        }
    }


    /**
     * Synchronized so concurrent callbacks cannot interleave cancelling and replacing job. Each
     * event restarts the wait, so only the last event of a burst fires.
     */
    @Synchronized
    private fun invokeTrigger() {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            delay(debounceDelay)
            // Stops a job cancelled just as its delay ended before it records the time or calls
            // the trigger.
            ensureActive()
            lastTriggered = System.currentTimeMillis()
            _trigger()
        }
    }


    override fun enable(trigger: suspend () -> Unit) {
        _trigger = trigger

        val networkRequest = NetworkRequest.Builder()
            .build()

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    override fun disable() {
        // A job already waiting is not cancelled here, but it then calls this no-op.
        _trigger = {}
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    companion object {
        /**
         * Delay to await stable connection state on initial triggers
         */
        private val AWAIT_STABLE_DELAY = 5.seconds
        private val DEBOUNCE_CHECK_DELAY = 30.seconds
    }
}
