/*
 * Runs a background terminal discovery and later saves a found terminal as the device's paired
 * terminal. Construction starts the search, whose Deferred result lives in the companion object
 * and so is shared by all instances. pairTerminalIfAvailable waits briefly for that result, stores
 * the terminal and clears it. get keeps one instance.
 */
package com.melbetix.storyouspay.features.checkout

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.terminal.discovery.DiscoverTeyaPaymentsTerminalsUseCase
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.utils.TabletInfo
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

private const val TAG = "Auto pair terminal"

class AutoPairTerminalHelper(
    context: Context,
    repProvider: IRepositoryProvider = context.getRepProvider(),
    private val teyaPaymentsDiscover: DiscoverTeyaPaymentsTerminalsUseCase = DiscoverTeyaPaymentsTerminalsUseCase(),
    val isSupported: suspend (DeviceConfigRepository) -> Boolean =
        defaultSupportedCheck,
) : CoroutineScope {
    private val providerScope = CoroutineProviderScope()
    override val coroutineContext: CoroutineContext get() = providerScope.coroutineContext
    private val deviceConfigRepo = repProvider.deviceConfig

    init {
        // Creating the helper starts searching right away, so a terminal may already be found when
        // checkout asks for it.
        startTerminalSearch(context)
    }

    fun startTerminalSearch(context: Context) {
        launch(getProvider().io) {
            if (!isSupported(deviceConfigRepo)) return@launch
            // A previous search that already found a terminal is reused
            val currentRequest = runCatching { terminalSearchResult?.await() }.getOrNull()
            // Awaiting suspends until an earlier search ends; a failed or empty search yields
            // null, and a new search then replaces it.
            if (currentRequest != null) {
                return@launch
            }
            // UNDISPATCHED starts discovery at once on the current thread; the field is assigned
            // only when discovery first suspends.
            terminalSearchResult = async(
                start = CoroutineStart.UNDISPATCHED
            ) {
                runCatching {
                    // Gives the first terminal the discovery flow emits, or null when the flow
                    // ends empty or throws.
                    teyaPaymentsDiscover.invoke(context, true, true).firstOrNull()
                }.getOrNull()
            }
        }
    }

    suspend fun pairTerminalIfAvailable(timeout: Duration = 2.seconds) {
        val terminal = terminalSearchResult?.let { result ->
            runCatching {
                Timber.tag(TAG).i("Waiting for terminal response")
                // A timeout becomes null through runCatching, but the search itself keeps running,
                // so a later call can still get its result.
                withTimeout(timeout) {
                    result.await()
                }
            }.getOrNull()
        }
        if (terminal == null) {
            Timber.tag(TAG).i("Terminal not found")
            return
        } else {
            Timber.tag(TAG).i("Auto pairing terminal: $terminal")
            deviceConfigRepo.setTerminal(terminal)
            // Clearing the shared result lets the next startTerminalSearch run a new discovery
            // instead of reusing this terminal.
            terminalSearchResult = null
            FirebaseAnalyticsManager.logEvent("auto_pair_terminal") {
                putString("terminal_type", terminal.credentials.type)
            }
        }
    }

    companion object {
        private var instance: AutoPairTerminalHelper? = null

        /**
         * Shared by all instances; it stays null until a supported search starts, and becomes null
         * again after a terminal is paired.
         */
        @Volatile
        private var terminalSearchResult: Deferred<Terminal?>? = null

        @Synchronized
        fun get(context: Context): AutoPairTerminalHelper {
            return instance ?: AutoPairTerminalHelper(context).also {
                instance = it
            }
        }
    }
}

/**
 * Checks whether the device is [TabletInfo.isPaxDevice], its terminal is unpaired
 * and the terminal may be paired automatically.
 */
val defaultSupportedCheck: suspend DeviceConfigRepository.() -> Boolean
    get() = {
        when {
            // Non-PAX devices return false before the repository is read.
            !TabletInfo.isPaxDevice() -> false
            else -> {
                val terminal = getTerminal()
                terminal == Terminal.UNPAIRED_TERMINAL && canAutoPairTerminal
            }
        }
    }
