/*
 * Every 30 minutes, starting with no delay, asks the fiscalizer to send offline documents. Any
 * exception is caught, logged and reported to Crashlytics, so a failed send is retried only on the
 * next run.
 */
package com.melbetix.storyouspay.scheduling.tasks

import com.melbetix.storyouspay.features.fiscalization.Fiscalizer
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

class PostFiscalizeTask(
    private val fiscalizer: Fiscalizer
) : Task(Duration.ZERO, RUN_PERIOD, null) {

    override fun run() {
        runCatching {
            fiscalizer.sendOfflineDocuments()
        }.onFailure {
            Timber.tag("Post fiscalize").e(it, "Post fiscalization failed")
            CrashlyticsUtil.logException(it)
        }
    }

    override fun cancel() {}

    companion object {
        private val RUN_PERIOD: Duration = 30L.toDuration(DurationUnit.MINUTES)
    }
}
