package com.melbetix.storyouspay.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import androidx.core.app.FrameMetricsAggregator
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Monitoring of frame rate of the application.
 */
class FrameMonitoring : CoroutineScope {

    companion object {

        /**
         * The period in milliseconds after which the collected frame metrics are processed and logged.
         */
        const val LOG_PERIOD: Long = 60000

        /**
         * The threshold in milliseconds for the slow frames.
         */
        const val SLOW_FRAME_THRESHOLD = 16

        /**
         * The threshold in milliseconds for the frame freeze.
         */
        const val FROZEN_FRAME_THRESHOLD = 700

        /**
         * Checks whether the frame monitoring is enabled based on the Feature Toggle.
         */
        fun isMonitoringEnabled() = FeatureFlagging.isEnabled("monitorFrameRate")
    }

    private val providerScope = CoroutineProviderScope()
    private var isMonitoringRunning = false
    override val coroutineContext: CoroutineContext
        get() = providerScope.coroutineContext

    private val mutex = Mutex()
    private val metricsAggregator by lazy { FrameMetricsAggregator() }
    private val handler = Handler(Looper.getMainLooper())

    // Kept as a single Runnable instance so that removeCallbacks can cancel the posted one.
    private val scheduledMeasure = Runnable {
        // reset() hands back the metrics gathered since the last period and starts a new one. It
        // returns null when nothing was collected, and then no event is logged.
        metricsAggregator.reset()?.let(::processMetrics)
        // The period re-posts itself, so processing runs every LOG_PERIOD until the flag is off or
        // unregister removes it.
        scheduleNextProcess()
    }

    private val callback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            // Adding runs on the main thread, the same thread as reset and remove, so the
            // aggregator is only ever touched from one thread.
            metricsAggregator.add(activity)
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            // The activity may not have been added, for example when it started before
            // registration, so any failure from remove is swallowed.
            runCatching {
                metricsAggregator.remove(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    private fun scheduleNextProcess() {
        if (isMonitoringEnabled()) {
            handler.postDelayed(scheduledMeasure, LOG_PERIOD)
        }
    }

    private fun processMetrics(metrics: Array<SparseIntArray>) {
        launch(getProvider().io) {
            mutex.withLock {
                runCatching {
                    var frozenFrames = 0L
                    var slowFrames = 0L
                    var totalFrames = 0L
                    // Index 0 is the total-duration histogram. Keys are frame durations in ms and
                    // values are frame counts. For example, {10:50, 20:5, 800:2} gives total 57,
                    // slow 7 and frozen 2, because frozen frames also count as slow.
                    metrics[0]?.let { frameTimes ->
                        for (i in 0 until frameTimes.size()) {
                            val frameTime = frameTimes.keyAt(i)
                            val numFrames = frameTimes.valueAt(i).toLong()
                            totalFrames += numFrames
                            if (frameTime > SLOW_FRAME_THRESHOLD) {
                                slowFrames += numFrames
                                if (frameTime > FROZEN_FRAME_THRESHOLD) {
                                    frozenFrames += numFrames
                                }
                            }
                        }
                    }
                    logMetrics(totalFrames, slowFrames, frozenFrames)
                }
            }
        }
    }

    /**
     * Register for monitoring the frame rate.
     */
    fun register(application: Application) {
        // A second register would add the callbacks twice and post a second periodic runnable.
        if (isMonitoringRunning) {
            return
        }
        isMonitoringRunning = true
        application.registerActivityLifecycleCallbacks(callback)
        // An activity that was already started before registration never gets onActivityStarted,
        // so it is fed in by hand, on the main thread like the callbacks.
        Reflection.getActivity(application)?.let {
            handler.post { callback.onActivityStarted(it) }
        }
        scheduleNextProcess()
    }

    /**
     * Unregister from monitoring the frame rate.
     */
    fun unregister(application: Application) {
        if (!isMonitoringRunning) {
            return
        }
        isMonitoringRunning = false
        application.unregisterActivityLifecycleCallbacks(callback)
        // Metrics collected since the last period are not logged.
        handler.removeCallbacks(scheduledMeasure)
        handler.post {
            runCatching {
                metricsAggregator.stop()
            }
        }
    }

    private fun logMetrics(totalFrames: Long, slowFrames: Long, frozenFrames: Long) {
        Timber.i("Frame metrics totalFrames=$totalFrames, slowFrames=$slowFrames, frozenFrames=$frozenFrames")
        FirebaseAnalyticsManager.logEvent("frame_metrics") {
            putLong("totalFrames", totalFrames)
            putLong("slowFrames", slowFrames)
            putLong("frozenFrames", frozenFrames)
        }
    }
}
