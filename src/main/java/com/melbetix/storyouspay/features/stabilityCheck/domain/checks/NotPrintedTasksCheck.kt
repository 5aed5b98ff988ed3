/*
 * Reports the count held by the given LiveData as a failed-prints result, with success only when
 * there is nothing to report.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import androidx.lifecycle.LiveData
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.LiveDataRunner
import com.melbetix.storyouspay.features.stabilityCheck.domain.State

class NotPrintedTasksCheck(private val livedata: LiveData<Int>): LiveDataRunner<Int>(livedata), Check {

    data class FailedPrints(val count: Int) : CheckResult

    override suspend fun run(): State.Done {
        val value = livedata.value
        // A null value, meaning nothing has been posted yet, and zero both give success with count
        // 0. Any other value is an error carrying it.
        return if (value == null || value == 0)
            State.Success(FailedPrints(0))
        else
            State.Error(FailedPrints(value))
    }
}
