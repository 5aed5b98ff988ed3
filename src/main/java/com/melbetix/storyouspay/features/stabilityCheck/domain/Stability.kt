/*
 * Tracks a set of health checks and publishes each check's latest State through one shared
 * StateFlow map. Checks are grouped, and each group may carry a Runner that calls runChecks for
 * that group only once autoChecksEnabled is set to true. Groups without a runner run only when
 * runChecks or runAllChecks is called directly. runChecks runs the given checks concurrently,
 * writes Running and then each result into the map, and logs the batch's states when all have
 * finished.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain

import android.content.Context
import android.net.ConnectivityManager
import com.melbetix.storyouspay.api.AdminRelayService
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.api.urlWrapper
import com.melbetix.storyouspay.database.PrintTaskAdapter
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.deviceBoard.boardStabilityTag
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.features.requestQueue.RequestQueue
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.AppUpdateCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.BatteryLevelCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToInternetCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToMasterDeviceCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToPrintersCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.ConnectionToTerminalCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.NotPrintedTasksCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.OfflineQueueSyncCheck
import com.melbetix.storyouspay.features.stabilityCheck.domain.runners.ConnectivityChangedRunner
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.sharedPreferences.SPCProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import kotlin.time.Duration.Companion.minutes

/**
 * Each map key is one group of checks, and its value is the runner that triggers that group, or
 * null when the group has no automatic trigger.
 */
class Stability(
    private val checks: Map<List<Check>, Runner?>
) {
    /**
     * Every check from every group starts as Idle, so the map holds one entry per check before any
     * run.
     */
    private val _checkStates = MutableStateFlow<Map<Check, State>>(checks.keys.flatten().associateWith { State.Idle() })
    val checkStates: StateFlow<Map<Check, State>> = _checkStates

    var autoChecksEnabled: Boolean = false
        set(value) {
            // Enabling hands each runner a callback that reruns only its own group with no minimum
            // display time; disabling calls disable on each non-null runner.
            checks.forEach { (checks, runner) ->
                if (value) runner?.enable {
                    runChecks(checks, 0L)
                } else runner?.disable()
            }
            field = value
        }

    /**
     * update retries until its compare-and-set succeeds, so checks finishing at the same moment do
     * not overwrite each other's entries; the plus replaces any existing entry for the same check.
     */
    internal fun updateState(
        check: Check,
        state: State
    ) = _checkStates.update { it + (check to state) }

    /**
     * minCheckTime is in milliseconds.
     */
    suspend fun runChecks(
        checks: List<Check>,
        minCheckTime: Long = MIN_CHECK_TIME,
    ) = withContext(Dispatchers.Default) {
        Timber.tag("Stability").i("Starting new checks: ${checks.map { check -> check::class.simpleName }}")

        checks.map { check ->
            async {
                // A check that is not active is never run and goes straight to Inactive.
                if (!check.isActive()) updateState(check, State.Inactive)
                else {
                    updateState(check, State.Running)
                    // Worked example: with minCheckTime 500, a check that takes 120 ms waits 380
                    // ms more, while one that takes 700 ms gets a negative delay, which returns at
                    // once.
                    val startTime = System.currentTimeMillis()
                    // If run throws, the failure cancels the sibling checks and propagates out of
                    // runChecks, and those checks keep their last state, such as Running.
                    val result = check.run()
                    val endTime = System.currentTimeMillis()
                    // keeps the running state visible for at least minCheckTime
                    delay(minCheckTime - (endTime - startTime))
                    updateState(check, result)
                }
            }
        }.joinAll().run {
            // Only this batch's entries are logged, keyed by class simple name, so two checks of
            // the same class would collapse into one key.
            val states = _checkStates.value.filter { (key, _) -> key in checks }.mapKeys { (key, _) -> key::class.simpleName }
            Timber.boardStabilityTag.i("Finished checks with states: ${states.toJson()}")
        }
    }

    /**
     * Runs every group at once with the 500 ms minimum, including the group that has no runner.
     */
    suspend fun runAllChecks() = runChecks(checks.keys.flatten())

    /**
     * As a KoinComponent, the companion can resolve dependencies with get.
     */
    companion object : KoinComponent {
        private const val MIN_CHECK_TIME = 500L

        private fun createConnectionToMasterCheck(ctx: Context) = ConnectionToMasterDeviceCheck(
            get<ApiProvider>().get(AdminRelayService::class).invoke().urlWrapper(ctx),
            get<SPCProvider>().deviceConfig,
            get<FeaturesProvider>(),
            ctx,
        )

        // Internet, master-device and terminal checks share a runner that fires every 60 minutes
        // and on connectivity changes. The printer check has no runner, and each of the remaining
        // four checks serves as its own group's runner.
        fun createDefaultStability(ctx: Context): Stability {
            val appStateRepository = get<AppStateRepository>()
            return Stability(
                mapOf(
                    listOf(
                        ConnectionToInternetCheck(ctx, get<ConnectivityManager>()),
                        createConnectionToMasterCheck(ctx),
                        ConnectionToTerminalCheck(ctx, get<DeviceConfigRepository>()),
                    ) to CompositeRunner(
                        PeriodicRunner(60.minutes),
                        ConnectivityChangedRunner(get<ConnectivityManager>()),
                    ),
                    listOf(
                        ConnectionToPrintersCheck(ctx, get<DeviceConfigRepository>())
                    ) to null,
                    NotPrintedTasksCheck(PrintTaskAdapter(ctx).failedPrintsCountLive)
                        .let { listOf(it) to it },
                    OfflineQueueSyncCheck(OfflineQueue(ctx), get<RequestQueue>())
                        .let { listOf(it) to it },
                    AppUpdateCheck(ctx.repProvider.update.updateToInstallLive)
                        .let { listOf(it) to it },
                    BatteryLevelCheck(
                        appStateRepository.batteryLevelLive,
                        appStateRepository.onPowerSourceFlow
                    ).let { listOf(it) to it }
                )
            )
        }

    }
}
