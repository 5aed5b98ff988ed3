/*
 * Turns the current value of a NewUpdate LiveData into a check outcome, and passes the same
 * LiveData to LiveDataRunner.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import androidx.lifecycle.LiveData
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.LiveDataRunner
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.features.update.NewUpdate

class AppUpdateCheck(private val liveData: LiveData<NewUpdate>) : LiveDataRunner<NewUpdate>(liveData),
    Check {
    /**
     * Reads only the current value. Any non-null NewUpdate gives Error(NeedUpdate), and null,
     * including before any value is set, gives Success(UpToDate).
     */
    override suspend fun run(): State.Done {
        val update = liveData.value
        return if (update != null) State.Error(
            AppUpdateResult.NeedUpdate(
                update
            )
        ) else State.Success(AppUpdateResult.UpToDate)
    }

    sealed interface AppUpdateResult : CheckResult {
        /**
         * Neither result overrides this default getter, so every AppUpdateResult reports the same
         * fixed string.
         */
        val appVersion: String
            get() = "3018.4"

        data class NeedUpdate(val update: NewUpdate) : AppUpdateResult
        object UpToDate : AppUpdateResult
    }
}
