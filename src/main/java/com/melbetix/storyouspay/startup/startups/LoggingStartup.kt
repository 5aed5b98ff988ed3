/*
 * Installs crash and hang reporting at startup. The RxJava crash handler is always installed;
 * outside unit-test builds, two ANR watchdogs are also started. One watchdog logs any detected
 * hang through Timber, and the other reports only main-thread stalls to CrashlyticsUtil.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import com.github.anrwatchdog.ANRWatchDog
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

data object LoggingStartup : Startup<Unit>() {
    override val waitOnStartup = true
    override val dependencies = listOf<Startup<*>>()
    override suspend fun doStartup(context: Context) {
        CrashlyticsUtil.setupRxJavaCrashHandler()
        // Returning here skips both watchdog threads in unit-test builds, while the RxJava handler
        // above stays installed.
        if (BuildConfig.VARIANT == AppVariant.UNIT_TEST) return
        ANRWatchDog().setANRListener { error -> Timber.e(error, "ANR (Application not responding)") }.start()
        ANRWatchDog().setReportMainThreadOnly().setANRListener(CrashlyticsUtil::logException).start()
    }

    override val coroutineDispatcher: CoroutineContext = Dispatchers.Default
}
