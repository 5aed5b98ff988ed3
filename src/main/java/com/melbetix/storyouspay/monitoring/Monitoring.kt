/*
 * Keeps one shared map of metric sections, written through delegated properties. Each write stores
 * or removes its section and restarts a five-second debounce. When no further write comes within
 * that time, the whole map is turned into JSON and logged. If the feature flag is on, the same
 * data is flattened and sent as one analytics event. Creating the object sets the device and apps
 * sections, so a first report is scheduled at startup.
 */
package com.melbetix.storyouspay.monitoring

import androidx.core.os.bundleOf
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.features.deviceBoard.boardMonitoringTag
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

object Monitoring {
    private val metrics: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()

    private const val LOG_DEBOUNCE = 5_000L
    private var debounceLogJob: Job? = null

    @Synchronized
    private fun logMetrics() {
        // Cancelling the pending job before launching a new one means a burst of writes yields one
        // report, five seconds after the last write. @Synchronized stops two writers from both
        // leaving a job running.
        debounceLogJob?.cancel()
        debounceLogJob = CoroutineScope(Dispatchers.IO).launch {
            // Debounce metrics sending
            delay(LOG_DEBOUNCE)
            val metricsJson = metrics.toJson()
            Timber.boardMonitoringTag.i("Monitoring %s", metricsJson)
            if (FeatureFlagging.isEnabled("posStatAnalyticsEvents")) {
                FirebaseAnalyticsManager.logEvent("monitoring") {
                    // Re-parsing the JSON turns nested metric objects into plain maps, so
                    // flatMetrics can walk them.
                    val nestedJson = metricsJson.fromJson<Map<String, Any>>()
                    putAll(bundleOf(*nestedJson.flatMetrics().toTypedArray()))
                }
            }
        }
    }

    /**
     * Joins nested keys with underscores: {"network":{"wifi":{"rssi":-50}}} gives newKey
     * "network", then "network_wifi", then the pair "network_wifi_rssi" to -50.
     */
    private fun Map<*, *>.flatMetrics(parentKey: String? = null): List<Pair<String, Any?>> {
        return entries.flatMap { (key, value) ->
            if (value is Map<*, *>) {
                val newKey = if (parentKey == null) key.toString() else "${parentKey}_$key"
                value.flatMetrics(newKey)
            } else {
                listOf("${parentKey}_$key" to value)
            }
        }
    }

    class MetricsDelegate<V>(private val key: String) : ReadWriteProperty<Monitoring, V> {
        override fun getValue(thisRef: Monitoring, property: KProperty<*>): V {
            @Suppress("UNCHECKED_CAST")
            return metrics[key] as V
        }

        override fun setValue(thisRef: Monitoring, property: KProperty<*>, value: V) {
            // Writing null removes the key, so that section is absent from the next report.
            if (value == null) metrics.remove(key) else metrics[key] = value
            logMetrics()
        }
    }

    var network by MetricsDelegate<NetworkMetrics?>("network")
    private var apps by MetricsDelegate<AppsMetrics?>("apps")
    var window by MetricsDelegate<WindowMetrics?>("window")
    private var device by MetricsDelegate<DeviceMetrics?>("device")

    init {
        device = DeviceMetrics()
        apps = AppsMetrics()
    }
}
