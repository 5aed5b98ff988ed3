/*
 * Watches the process-wide feature-flag LiveData and applies each flag set it delivers to several
 * app components. It reads the results of the repository, data-service and frame-monitoring
 * startups, so it is listed as depending on them. The observer re-initialises the customer display
 * on the main thread. It then starts a background coroutine that schedules the delivery-order
 * download and sets delivery, offline-server, terminal-logging, frame-monitoring and
 * session-database options.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.extensions.app
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.customerdisplay.CustomerDisplayHub
import com.melbetix.storyouspay.offlineConn.OfflineServerWrapper
import com.melbetix.storyouspay.scheduling.tasks.DownloadDeliveryOrdersTask
import com.melbetix.storyouspay.utils.FrameMonitoring
import cz.obroria.blueterm.MelbetixTerminalLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Enables or disables functionality according to the observed feature flags
 */
object FeaturesObserverStartup : Startup<Unit>() {
    override val waitOnStartup = false

    override val dependencies
        get() = listOf(
            RepositoryStartup,
            DataServiceStartup,
            FrameMonitoringStartup,
        )

    /**
     * Main is required because LiveData.observe must be called on the main thread.
     */
    override val coroutineDispatcher
        get() = Dispatchers.Main

    override suspend fun doStartup(context: Context) {
        val dataService = DataServiceStartup.get()
        val monitoring: FrameMonitoring = FrameMonitoringStartup.get()
        val repositories = RepositoryStartup.get()

        // Handling of previous flags is cancelled when new flags arrive.
        var changeHandlingJob: Job? = null
        // ProcessLifecycleOwner never reaches DESTROYED, so this observer is never removed. It
        // runs for the current value on registration and again for every later emission.
        FeatureFlagging.featureFlagsLive
            .observe(ProcessLifecycleOwner.get()) { flags ->
                CustomerDisplayHub.init(
                    context,
                    repositories.activePSC,
                    repositories.print,
                    flags.isEnabled("customerDisplay")
                )

                // Cancellation is cooperative: the earlier job stops only at its next ensureActive
                // check, so any step already begun between checks runs to completion.
                changeHandlingJob?.cancel()
                // Each emission gets a new standalone CoroutineScope, and changeHandlingJob is the
                // only handle to it.
                changeHandlingJob = CoroutineScope(Dispatchers.Default).launch {
                    DownloadDeliveryOrdersTask.schedule(context)

                    DeliveryConfiguration.showSettingsBar =
                        flags.isEnabled("showDeliverySettingsBar")

                    // Throws CancellationException if a newer flag set cancelled this job,
                    // skipping the remaining steps, which the newer job performs.
                    ensureActive()
                    with(OfflineServerWrapper) {
                        rateLimitDisabled = flags.isEnabled("serverRateLimitDisabled")
                        headerVerificationRequired =
                            flags.isEnabled("serverHeaderVerification")
                    }

                    ensureActive()
                    MelbetixTerminalLog.setLogging(flags.isEnabled("posLogTerminalDetailed"))

                    // Registration follows FrameMonitoring.isMonitoringEnabled() rather than a
                    // value read from flags.
                    if (FrameMonitoring.isMonitoringEnabled()) {
                        monitoring.register(context.app)
                    } else {
                        monitoring.unregister(context.app)
                    }

                    ensureActive()
                    dataService.paymentContainer.mPaymentSessionListContainer.let { sessionContainer ->
                        if (flags.isEnabled("useSessionsFromDB")) {
                            sessionContainer.startObserveSessionsDb()
                        } else {
                            sessionContainer.stopObserveSessionsDb()
                        }
                    }
                }
            }
    }
}
