/*
 * Sets up the application process and tracks when its startup has finished. Only the main process
 * runs startup. It first runs a synchronous step that registers activity lifecycle callbacks built
 * from the root scope. It then starts an asynchronous step whose Job is kept in the companion
 * object. The companion lets other code check that Job, or wait for it by suspending or by
 * blocking. The trust manager, SSL factory and image loader roles are delegated to the objects
 * built in AppExtensions.kt.
 */
package com.melbetix.storyouspay

import android.app.Application
import android.content.res.Configuration
import android.os.SystemClock
import coil.ImageLoaderFactory
import com.melbetix.storyouspay.features.autoLogout.MainInFrontCallback
import com.melbetix.storyouspay.features.connectionStatus.ConnectionStatusRepository
import com.melbetix.storyouspay.features.intercom.IntercomOrientationCallback
import com.melbetix.storyouspay.features.location.LocationRepository
import com.melbetix.storyouspay.features.permissions.PermissionActivityCallback
import com.melbetix.storyouspay.lifecycle.CommonLifecycleCallbacks
import com.melbetix.storyouspay.lifecycle.SecurityCheckCallbacks
import com.melbetix.storyouspay.startup.AppStartupManager
import com.melbetix.storyouspay.utils.MainProcessCheck
import com.melbetix.storyouspay.utils.MelbetixLocale
import com.melbetix.storyouspay.utils.Utils
import com.melbetix.weblogin.TrustManagerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import timber.log.Timber

open class App :
    Application(),
    TrustManagerProvider by trustManagerProviderImpl(),
    ImageLoaderFactory by coilImageLoaderFactoryImpl() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        // runCatching keeps a failure in setMerchantLocale, for example before startup, from
        // breaking the configuration change. super.onConfigurationChanged still runs afterwards in
        // both cases.
        kotlin.runCatching { MelbetixLocale.setMerchantLocale(this) }
            .onFailure {
                Timber.w("OnConfigurationChange failed - app probably not started yet")
            }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()

        // only the main process initializes the app
        if (!with(MainProcessCheck) { isMainProcess }) {
            // Other processes leave initJob null, so isInitialized returns false there and both
            // await functions return at once.
            return
        }

        // The synchronous block finishes before asyncStartup is called, so the callbacks are
        // registered before the asynchronous work starts.
        AppStartupManager.run {
            // prepare app components synchronously
            syncStartup(this@App) {
                // The block receives the root scope, from which the callback dependencies are
                // resolved by type.
                val rootScope = it

                registerActivityLifecycleCallbacks(rootScope.get<PermissionActivityCallback>())
                registerActivityLifecycleCallbacks(MainInFrontCallback())
                registerActivityLifecycleCallbacks(SecurityCheckCallbacks())
                registerActivityLifecycleCallbacks(IntercomOrientationCallback())
                registerActivityLifecycleCallbacks(
                    CommonLifecycleCallbacks(
                        rootScope.get(),
                        rootScope.get<ConnectionStatusRepository>(),
                        rootScope.get<LocationRepository>()
                    )
                )
            }
            // asynchronous startup
            initJob = asyncStartup(this@App)
        }
    }

    companion object {

        /**
         * This is set when the companion object is first loaded, not when onCreate runs.
         * elapsedRealtime is monotonic and keeps counting during device sleep.
         */
        private val appStartedTimestamp = SystemClock.elapsedRealtime()

        /**
         * Volatile makes the Job written in onCreate visible to threads that call isInitialized or
         * the await functions. The private setter leaves onCreate as the only writer.
         */
        @Volatile
        var initJob: Job? = null
            private set

        /**
         * Formats the time elapsed since appStartedTimestamp; for example, a 3661000 ms difference
         * is passed to the converter as those two timestamps.
         */
        fun getUptime(): String = Utils.convertTimestampDiffToHMS(appStartedTimestamp, SystemClock.elapsedRealtime())

        /**
         * @return `true` whether app was already initialized
         */
        fun isInitialized(): Boolean = initJob?.isCompleted ?: false

        /** Property form of [isInitialized], as the receivers read it. */
        @get:JvmName("isInitializedValue")
        val isInitialized: Boolean
            get() = isInitialized()

        /**
         * Use in suspending code to wait until app is initialized completely (startup coroutine job finishes)
         */
        suspend fun awaitStartup() {
            // If initJob is still null, join is skipped and "finished" is logged even though no
            // startup ran.
            initJob?.join()
            Timber.i("App startup finished")
        }

        /**
         * Use in blocking code to wait until app is initialized completely (startup coroutine job finishes)
         */
        fun awaitStartupBlocking() {
            // The fast path avoids creating a runBlocking event loop once the job has completed.
            if (isInitialized()) {
                return
            }
            Timber.i("Blocking wait for app startup")
            // This blocks the calling thread until the job completes, and returns immediately when
            // initJob is null.
            runBlocking {
                initJob?.join()
            }
        }
    }
}
