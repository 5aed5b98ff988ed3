/*
 * Tracks how often and when the user postponed an app update, and decides whether another
 * postponement is allowed. The count, the last postpone time and the postponed-to time live in a
 * secure preferences file, and each reads as 0 when unset. Callers bump or clear the count through
 * incrementUpdatePostponeCount and resetUpdatePostponeCount. A feature flag that forces the update
 * overrides the count and refuses every skip.
 */
package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging

class AppUpdateSPC(context: Context, dataStoreKey: DataStoreKey) : SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    private var postponeCount: Int
        get() {
            return getPreferences().getInt(POSTPONE_COUNT, 0)
        }
        set(count) {
            val editor = getPreferences().edit()
            editor.putInt(POSTPONE_COUNT, count)
            editor.apply()
        }

    var lastPostponeTimestamp: Long
        get() {
            return getPreferences().getLong(POSTPONE_EVENT_TIMESTAMP, 0)
        }
        set(timestamp) {
            val editor = getPreferences().edit()
            editor.putLong(POSTPONE_EVENT_TIMESTAMP, timestamp)
            editor.apply()
        }

    var postponedToTimestamp: Long
        get() {
            return getPreferences().getLong(POSTPONED_TO_TIME, 0)
        }
        set(timestamp) {
            val editor = getPreferences().edit()
            editor.putLong(POSTPONED_TO_TIME, timestamp)
            editor.apply()
        }

    /**
     * This is read from the feature flag on every access and is never cached here.
     */
    private val forceUpdate: Boolean
        get() = FeatureFlagging.shouldForceUpdate()

    fun incrementUpdatePostponeCount() {
        // This reads the stored count, adds one and writes the result back with apply.
        postponeCount++
    }

    fun resetUpdatePostponeCount() {
        postponeCount = 0
    }

    /**
     * With MAX_SKIP_UPDATE at 3, counts 0, 1 and 2 allow a skip. After the third postponement the
     * count is 3 and skipping is refused.
     */
    fun canSkipUpdate(): Boolean =
        !forceUpdate && postponeCount < MAX_SKIP_UPDATE

    /**
     * Asks whether a skip would still be possible after one more postponement. Counts 0 and 1
     * pass, while count 2 fails because 2 < 2 is false.
     */
    fun canSkipNextUpdate(): Boolean =
        !forceUpdate && postponeCount < MAX_SKIP_UPDATE - 1

    companion object {
        private const val MAX_SKIP_UPDATE = 3

        private const val SP_NAME = "melbetix_appUpdateHelper"
        private const val POSTPONE_COUNT = "update_later_times"
        private const val POSTPONE_EVENT_TIMESTAMP = "postpone_event_timestamp"
        private const val POSTPONED_TO_TIME = "postponed_to_time"
    }
}
