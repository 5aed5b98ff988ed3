/*
 * Turns the offline queue size into an error message, formatting the size into the string resource
 * once at construction. It has no description and keeps the default null click action.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.OfflineQueueSyncCheck

class OfflineQueueSyncErrorLocalized(
    queueSize: OfflineQueueSyncCheck.QueueSize,
    ctx: Context
) : LocalizedCheckResult {

    override val description: String? = null
    override val errorDescription: Spannable = SpannableString(
        ctx.getString(R.string.check_failure_offline_queue, queueSize.size)
    )
}
