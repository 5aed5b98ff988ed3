/*
 * Runs application startup in two stages: syncStartup configures logging, starts Koin with the app
 * modules and installs the Conscrypt security provider on the calling thread, while asyncStartup
 * runs every registered Startup on background coroutines. Startups flagged waitOnStartup are
 * awaited together, and each one that finishes raises a shared progress flow that ends in Success
 * or Failed. The remaining startups run in a separate job that is never awaited here, and callers
 * can join it through waitForAdditionalStartup.
 */
package com.melbetix.storyouspay.startup

import android.content.Context
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.MelbetixLogTree
import com.melbetix.storyouspay.appModule
import com.melbetix.storyouspay.features.deviceBoard.DeviceBoardTree
import com.melbetix.storyouspay.features.logging.LogsManager
import com.melbetix.storyouspay.features.requestQueue.di.requestQueueModule
import com.melbetix.storyouspay.features.stabilityCheck.di.stabilityModule
import com.melbetix.storyouspay.permissionModule
import com.melbetix.storyouspay.startup.startups.Startup
import com.melbetix.storyouspay.transactionsModuleOverride
import com.melbetix.storyouspay.utils.Utils
import java.security.Security
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.conscrypt.Conscrypt
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import timber.log.Timber

object AppStartupManager {

    private const val TAG = "Startup"

    /**
     * Required startups can finish at the same time on the Default dispatcher, so this lock keeps
     * the shared finished counter and the progress value consistent.
     */
    private val progressMutex = Mutex()
    /**
     * The value moves from Loading to Loading with a percentage, and then to Success or Failed
     * once asyncStartup ends.
     */
    private val _startupProgress = MutableStateFlow<StartupProgress>(StartupProgress.Loading())
    val startupProgress: StateFlow<StartupProgress>
        get() = _startupProgress.asStateFlow()

    /**
     * Job running the additional startups, which the main startup doesn't wait for
     */
    private var additionalStartupJob: Job? = null

    fun syncStartup(context: Context, withKoin: (Koin) -> Unit) {
        // configure logs as soon as possible
        LogsManager.doConfigure(context)
        // The trees are planted only after LogsManager is configured, so no log line is routed
        // before logging is set up.
        Timber.plant(MelbetixLogTree())
        Timber.plant(DeviceBoardTree)
        val koin = startKoin {
            androidContext(context)
            modules(
                appModule,
                permissionModule,
                transactionsModuleOverride,
                requestQueueModule,
                stabilityModule
            )
        }
        // In the UNIT_TEST variant the method returns right after Koin starts, so neither the
        // withKoin callback nor the Conscrypt setup runs.
        if (AppVariant.UNIT_TEST == BuildConfig.VARIANT) {
            /** Skip third party part when running unit tests */
            return
        }

        withKoin(koin.koin)

        // A failure here is only logged, so startup continues with the platform's default
        // providers.
        kotlin.runCatching {
            Security.addProvider(Conscrypt.newProvider())
            // Position 1 is the most preferred slot, so JCA lookups try Conscrypt before the other
            // providers.
            Security.insertProviderAt(
                Conscrypt.newProvider(),
                1
            )
        }.onFailure { exception ->
            Timber.e(exception, "Security provider can not be configured")
        }
    }

    /**
     * getOrThrow rethrows after Failed is published, so the exception still ends the launched
     * coroutine as a failure.
     */
    fun asyncStartup(ctx: App) =
        CoroutineScope(Dispatchers.Default).launch {
            kotlin.runCatching {
                invokeStartup(ctx)
            }.onSuccess {
                Timber.tag(TAG).i("Async app startup finished")
                _startupProgress.value = StartupProgress.Success
            }.onFailure { e ->
                Timber.tag(TAG).e(e, "Failed to init app")
                _startupProgress.value = StartupProgress.Failed
            }.getOrThrow()
        }

    suspend fun invokeStartup(ctx: App) {
        // partition puts the startups with waitOnStartup true in the first list and all others in
        // the second.
        val (required, additional) = Startup.allStartups.partition { it.waitOnStartup }

        // This job lives in its own scope, so a failure in an additional startup neither cancels
        // the required ones nor changes startupProgress.
        additionalStartupJob = CoroutineScope(Dispatchers.Default).launch {
            awaitAndLogStats(additional, ctx, "Additional")
        }

        var finishedCnt = 0

        awaitAndLogStats(
            startups = required,
            ctx = ctx,
            startupName = "Required",
            publishProgress = {
                progressMutex.withLock {
                    // The required total and the count finished so far are passed in, for example
                    // (4, 3) when the third of four startups completes.
                    val startupProgress: Int = Utils.percentage(required.size, ++finishedCnt)
                    _startupProgress.value = StartupProgress.Loading(startupProgress)
                }
            }
        )
    }

    private suspend fun awaitAndLogStats(
        startups: List<Startup<*>>,
        ctx: App,
        startupName: String,
        publishProgress: (suspend () -> Unit)? = null
    ) {
        // coroutineScope waits for every child, and if one fails it cancels the others and
        // rethrows.
        coroutineScope {

            /** Launch all async, map list of job waiters*/
            val deferreds = startups
                .map {
                    // start all jobs, memorize deferreds to await on them later
                    val initializer = it.init(ctx)

                    if (publishProgress != null) {
                        // UNDISPATCHED runs the wrapper immediately up to await, and Unconfined
                        // then resumes it on whatever thread completed the initializer, which
                        // keeps progress reporting close to each completion.
                        async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
                            val info = initializer.await()
                            publishProgress.invoke()
                            info
                        }
                    } else {
                        initializer
                    }
                }

            val results = deferreds.awaitAll()
            val startupsInfo =
                results.joinToString {
                    " ${it.name} took ${it.duration.inWholeMilliseconds}ms"
                }
            // This adds up the individual durations rather than measuring elapsed time, so two 100
            // ms startups running in parallel are logged as 200 ms.
            val startupDuration = results.sumOf { it.duration.inWholeMilliseconds }
            Timber.tag(TAG).i("$startupName startup took: ${startupDuration}ms ($startupsInfo)")
        }
    }

    fun clearStartupCache() {
        Startup.allStartups.forEach {
            it.clearCache()
        }
    }

    /**
     * This returns null without waiting if invokeStartup has never started the additional job.
     */
    suspend fun waitForAdditionalStartup() = additionalStartupJob?.join()
}
