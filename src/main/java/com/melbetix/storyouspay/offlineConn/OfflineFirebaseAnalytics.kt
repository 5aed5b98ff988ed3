/*
 * Turns timings of offline server operations into Firebase Analytics events, one public method per
 * event name, with most attaching the caller's elapsed time under "spent_time". Every public
 * method sends through ifMetricsEnabled, so the flag gates each event individually.
 */
package com.melbetix.storyouspay.offlineConn

import com.melbetix.offlinecomm.model.Response
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager

/**
 * Logs offline server metrics to Firebase Analytics when the feature flag allows it.
 *
 */
object OfflineFirebaseAnalytics {

    /**
     * The spent value is passed through unchanged; its unit is whatever the caller measured.
     */
    fun logOfflinePrintReportEvent(spent: Long) {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_print_report") {
                putLong("spent_time", spent)
            }
        }
    }

    fun logOfflinePrintRequestEvent(spent: Long) {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_print_request") {
                putLong("spent_time", spent)
            }
        }
    }

    /**
     * Also records the Response code under "value", the one event here carrying a result alongside
     * its timing.
     */
    fun logOfflinePsUpdateEvent(spent: Long, response: Response) {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_ps_update") {
                putLong("spent_time", spent)
                putInt("value", response.code)
            }
        }
    }

    fun logOfflineProxyEvent(spent: Long) {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_proxy") {
                putLong("spent_time", spent)
            }
        }
    }

    /**
     * The only event sent with no parameters, so only how often it occurs is recorded.
     */
    fun logOfflineNotImplEvent() {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_not_impl")
        }
    }

    fun logOfflinePsMessageVersionsEvent(spent: Long) {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_ps_message_versions") {
                putLong("spent_time", spent)
            }
        }
    }

    fun logOfflinePsMessageStatesEvent(spent: Long) {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_ps_message_states") {
                putLong("spent_time", spent)
            }
        }
    }

    fun logOfflinePrintTasksEvent(spent: Long) {
        ifMetricsEnabled {
            FirebaseAnalyticsManager.logEvent("offline_print_tasks") {
                putLong("spent_time", spent)
            }
        }
    }


    /**
     * The flag is read on each call rather than cached, so toggling it affects the next event;
     * when it is off, the builder block never runs.
     */
    private fun ifMetricsEnabled(block: () -> Unit) {
        if (FeatureFlagging.isEnabled("reportOfflineServerMetrics"))
            block()
    }
}
