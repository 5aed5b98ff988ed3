/*
 * Runs a late, non-blocking stage of app startup on the IO dispatcher and declares the startups it
 * depends on. doStartup takes repositories from RepositoryStartup and the root flag from
 * IsRootedStartup. It keeps the device awake, starts push handling, schedules five background
 * tasks and turns off all feature flags on rooted devices. Outside unit-test builds it also cleans
 * up the offline database adapter and initialises the offline server, but starts that server only
 * on a master device.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import com.melbetix.commonutils.AlarmUtils
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.database.DatabaseProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.managers.PushyManager
import com.melbetix.storyouspay.offlineConn.OfflineServerWrapper
import com.melbetix.storyouspay.scheduling.MelbetixScheduler
import com.melbetix.storyouspay.scheduling.tasks.CheckReleaseTask
import com.melbetix.storyouspay.scheduling.tasks.OfflineMonitoringTask
import com.melbetix.storyouspay.scheduling.tasks.StatisticsTask
import com.melbetix.storyouspay.scheduling.tasks.SyncMasterIpTask
import com.melbetix.storyouspay.scheduling.tasks.UserActivityReportTask
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.coroutines.CoroutineContext

data object RemainingStartup: Startup<Unit>(), KoinComponent {

    override val waitOnStartup = false
    /**
     * doStartup runs on the IO dispatcher, so any step that has to act on the main thread, like
     * the thread policy below, is posted to the main looper.
     */
    override val coroutineDispatcher: CoroutineContext get() = Dispatchers.IO
    override val dependencies: List<Startup<*>>
        get() = listOf(
            KeyStoreStartup,
            IsRootedStartup,
            FailNotStartedPrintsStartup,
            FeatureFlagsStartup,
            ViewModelServiceStartup,
            PrintServiceStartup,
            ConnectionServiceStartup,
            RepositoryStartup,
        )

    override suspend fun doStartup(appContext: Context) {
        val repositoryProvider = RepositoryStartup.get()

        AlarmUtils.keepWakeUp(appContext)


        PushyManager.start(appContext)
        if (BuildConfig.VARIANT == AppVariant.DEBUG) {
            setupStrictMode()
        }

        // The tasks are scheduled before the root check, so a rooted device still runs all five
        // even after its feature flags are disabled.
        MelbetixScheduler.run(CheckReleaseTask(repositoryProvider.update))

        MelbetixScheduler.run(SyncMasterIpTask(repositoryProvider.deviceConfig))
        MelbetixScheduler.run(StatisticsTask(appContext))

        MelbetixScheduler.run(OfflineMonitoringTask(OfflineQueue(appContext)))
        MelbetixScheduler.run(UserActivityReportTask(repositoryProvider.auth))


        // The same root flag is passed on to OfflineServerWrapper.init further down.
        val rooted = IsRootedStartup.get()
        if (rooted) {
            FeatureFlagging.disableAll(appContext)
        }


        // Unit-test builds return here, so they never reach the database cleanup or the offline
        // server setup.
        if (BuildConfig.VARIANT == AppVariant.UNIT_TEST) {
            return
        }

        val databaseProvider = get<DatabaseProvider>()
        databaseProvider.offlineAdapter.cleanup()
        OfflineServerWrapper.init(
            appContext,
            repositoryProvider.deviceConfig,
            repositoryProvider.auth,
            rooted
        )
        // Non-master devices still call init, but their server is never started.
        if (repositoryProvider.deviceConfig.isMaster) {
            OfflineServerWrapper.startAsync()
        }
    }

    private fun setupStrictMode() {
        // A StrictMode thread policy applies only to the thread that sets it, so it is posted to
        // the main looper rather than set on this IO thread.
        Handler(Looper.getMainLooper()).post {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyFlashScreen()
                    .penaltyLog()
                    .build()
            )
        }
        // The VM policy covers the whole process, so it is set directly from the current thread.
        val builder = StrictMode.VmPolicy.Builder()
            .detectActivityLeaks()
            .detectLeakedClosableObjects()
            .detectLeakedSqlLiteObjects()
            .penaltyLog()
            .detectLeakedRegistrationObjects()
            .detectFileUriExposure()
        StrictMode.setVmPolicy(builder.build())
    }
}
