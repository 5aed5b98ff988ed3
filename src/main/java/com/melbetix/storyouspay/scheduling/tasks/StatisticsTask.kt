/*
 * Periodically reads this app's network byte counters and the Java and device memory figures. It
 * always writes them as one readable line through Timber. When feature flags allow, it also sends
 * them, and per-endpoint traffic, to Firebase Analytics. The companion keeps the previous run's
 * counters and time in state shared by all instances, so each run reports deltas since the last
 * run of any instance. run must update that state only after reporting, and createMemoryLog can be
 * called without a task instance.
 */
package com.melbetix.storyouspay.scheduling.tasks

import android.app.ActivityManager
import android.content.Context
import android.net.TrafficStats
import com.melbetix.storyouspay.api.eventListeners.DataUsageEventListener
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import java.text.StringCharacterIterator
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

/**
 * The period comes from intervalMinutes when the instance is built, so a later change of the
 * "frequentMemoryStats" flag only affects tasks created afterwards; the first run has no delay.
 */
class StatisticsTask(context: Context): Task(Duration.ZERO, intervalMinutes) {

    companion object {
        private const val HUNDRED_PERCENT = 100.0
        private const val KILOBYTE = 1024
        private const val MIN_VALUE = 0xfffccccccccccccL
        /**
         * The getter reads the flag again on every access, giving one minute when it is on and
         * twenty minutes otherwise.
         */
        private val intervalMinutes
            get() = if (FeatureFlagging.isEnabled("frequentMemoryStats")) 1.toDuration(DurationUnit.MINUTES)
            else 20.toDuration(DurationUnit.MINUTES)

        /**
         * These start at zero, so the first run's rx_last and tx_last equal the full totals;
         * lastTime starts when the companion is initialised.
         */
        private var lastRx = 0L
        private var lastTx = 0L
        private var lastTime = System.currentTimeMillis()

        @JvmStatic
        fun createMemoryLog(context: Context): String {
            val runtime = Runtime.getRuntime()
            return createMemoryLog(runtime, memoryInfo(context))
        }

        /**
         * Java used is total minus free, and heap is how far used can still grow up to maxMemory.
         * For native memory, totalMem 4096 MiB with 1024 MiB available gives 100*3072/4096 =
         * "75.0".
         */
        @JvmStatic
        fun createMemoryLog(runtime: Runtime, mi: ActivityManager.MemoryInfo): String {
            val used = runtime.totalMemory() - runtime.freeMemory()

            // Locale.US keeps the decimal point a dot; a zero totalMem yields a non-finite value
            // here instead of an exception.
            val nativeUsedPercent =
                String.format(Locale.US, "%.1f", HUNDRED_PERCENT * (mi.totalMem - mi.availMem) / mi.totalMem)
            return "Java free ${humanReadable(runtime.freeMemory())}, " +
                    "used: ${humanReadable(used)}, " +
                    "avail: ${humanReadable(runtime.totalMemory())}, " +
                    "heap: ${humanReadable(runtime.maxMemory() - used)}, " +
                    "max: ${humanReadable(runtime.maxMemory())}, " +

                    "Native avail: ${humanReadable(mi.availMem)}, " +
                    "total: ${humanReadable(mi.totalMem)}, " +
                    "used: ${humanReadable(mi.totalMem - mi.availMem)}/$nativeUsedPercent%, " +
                    "threshold: ${humanReadable(mi.threshold)}, " +
                    "low: ${mi.lowMemory}"
        }

        /**
         * Fills a fresh MemoryInfo from the ActivityManager system service; run uses it as well.
         */
        private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
            return ActivityManager.MemoryInfo().also {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.getMemoryInfo(it)
            }
        }

        // Formats a byte count using binary unit prefixes (k, M, G, ...)
        private fun humanReadable(bytes: Long): String {
            // Math.abs(Long.MIN_VALUE) stays negative, so that value is replaced by Long.MAX_VALUE
            // to keep the comparisons below valid.
            val absBytes = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
            if (absBytes < KILOBYTE) {
                // Below 1024 the signed count is printed unchanged, e.g. -512 gives "-512 B".
                return "$bytes B"
            }
            var value: Long = absBytes
            val ci = StringCharacterIterator("kMGTPE")
            var i = 40
            // Each pass shifts value right by 10 bits and moves to the next prefix letter,
            // starting from 'k'. At most five passes run (i = 40, 30, 20, 10, 0), which keeps the
            // iterator within the six letters.
            while (i >= 0 && absBytes > MIN_VALUE shr i) {
                value = value shr 10
                ci.next()
                i -= 10
            }
            // Restores the sign that was dropped when the absolute value was taken.
            value *= java.lang.Long.signum(bytes).toLong()
            // value has been shifted one step fewer than the chosen prefix needs, so dividing by
            // 1024.0 gives the final number with one decimal place.
            return String.format(Locale.US, "%.1f%cB", value / 1024.0, ci.current())
        }
    }

    private val appContext = context.applicationContext

    /**
     * The counters are per app UID and cumulative, which is why deltas are taken against the
     * previous run.
     */
    override fun run() {
        val deviceInfo = appContext.applicationInfo
        val rx = TrafficStats.getUidRxBytes(deviceInfo.uid)
        val tx = TrafficStats.getUidTxBytes(deviceInfo.uid)

        val memoryInfo = memoryInfo(appContext)
        val runtime = Runtime.getRuntime()

        // time_last is the wall-clock time of the previous run in milliseconds, not an interval.
        if(FeatureFlagging.isEnabled("posStatAnalyticsEvents"))
            FirebaseAnalyticsManager.logEvent("device_stats") {
                putLong("rx_total", rx)
                putLong("tx_total", tx)
                putLong("rx_last", rx - lastRx)
                putLong("tx_last", tx - lastTx)
                putLong("time_last", lastTime)
                putLong("native_heap_free", memoryInfo.availMem)
                putLong("native_heap_size", memoryInfo.totalMem)
                putLong("memory_threshold", memoryInfo.threshold)
                putBoolean("memory_low", memoryInfo.lowMemory)
                putLong("heap_free", runtime.freeMemory())
                putLong("heap_size", runtime.maxMemory())
                putLong("heap_available", runtime.totalMemory())
            }
        Timber.i(createMemoryLog(runtime, memoryInfo))

        if(FeatureFlagging.isEnabled("logDetailedEndpointTraffic")) logEndpointTraffic()

        // These are updated only after reporting, so the deltas above use the previous run's
        // values.
        lastRx = rx
        lastTx = tx
        lastTime = System.currentTimeMillis()
    }

    /**
     * Sends one endpoint_data_usage event for each URL entry that getAndClearStats returns.
     */
    private fun logEndpointTraffic(){
        DataUsageEventListener.getAndClearStats().forEach { (url, stats) ->
            FirebaseAnalyticsManager.logEvent("endpoint_data_usage") {
                putString("url", url)
                putLong("request_headers_size", stats.requestHeaderSize)
                putLong("request_body_size", stats.requestBodySize)
                putLong("response_headers_size", stats.responseHeaderSize)
                putLong("response_body_size", stats.responseBodySize)
                putLong("request_count", stats.countOfRequests)
                putLong("overall_size", stats.overallSize)
            }
        }
    }

    /**
     * There is nothing to release, so cancelling does nothing.
     */
    override fun cancel() {
        //not used
    }
}
