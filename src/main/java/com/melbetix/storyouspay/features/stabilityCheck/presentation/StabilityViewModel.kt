/*
 * Exposes the results of a Stability test's checks to the UI as a flow and LiveData, plus a live
 * count of failed checks. Startup fetches a shared Stability, runs every check once, then mirrors
 * its check states into states. Callers can re-run all checks or just stale finished ones.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.melbetix.commonutils.TimestampUtil
import com.melbetix.storyouspay.extensions.minus
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.Stability
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class StabilityViewModel(app: Application) : AndroidViewModel(app) {
    val states = MutableStateFlow<List<Pair<Check, State>>>(listOf())
    val statesLive: LiveData<List<Pair<Check, State>>> = states.asLiveData()
    /**
     * Recomputed from each states emission, e.g. three pairs with one Error state gives 1.
     */
    val errorCount: Flow<Int> get() = states.map { it.count { it.second is State.Error } }
    val errorCountLive: LiveData<Int> = errorCount.asLiveData()

    private lateinit var test: Stability
    private var initJob: Job

    init {
        initJob = viewModelScope.launch {
            test = getTest(getApplication())

            // A child coroutine, so the first full run goes on while the collection below
            // suspends; automatic checks are switched on only after that run returns.
            launch {
                test.runAllChecks()
                test.autoChecksEnabled = true
            }

            // Inactive checks are dropped, filtering happens on the Default dispatcher, and the
            // 100 ms debounce turns bursts of state changes into one list.
            test.checkStates
                .map { map ->
                    map.filter { it.value !is State.Inactive }
                }
                .flowOn(Dispatchers.Default)
                .debounce(STATE_UPDATE_DEBOUNCE)
                .collect { map ->
                    states.value = map.map { (k, v) -> k to v }
                }
        }
    }

    fun runAllChecks() {
        viewModelScope.launch {
            test.runAllChecks()
        }
    }

    override fun onCleared() {
        // Cancelling initJob stops the collection; automatic checks are turned off on the
        // Stability, which the companion keeps after this view model is gone.
        initJob.cancel()
        test.autoChecksEnabled = false
    }

    // Re-runs only the checks whose finished result is older than STATE_VALIDITY
    fun runOldChecks() {
        viewModelScope.launch {
            // With now at 12:10 the cutoff is 12:05, so a check Done at 12:04 re-runs, one Done at
            // 12:06 does not, and checks in any other state are skipped.
            val cutoff = TimestampUtil.getDate() - STATE_VALIDITY
            val oldChecks = states.value
                .filter { it.second.let { it is State.Done && it.createdAt < cutoff } }
                .map { it.first }
            test.runChecks(oldChecks)
        }
    }

    companion object {
        private val STATE_VALIDITY = 5.toDuration(DurationUnit.MINUTES)
        private const val STATE_UPDATE_DEBOUNCE = 100L
        private var lastTest: Stability? = null
        /**
         * The first Stability created is cached and handed to every later instance of this view
         * model.
         */
        private fun getTest(ctx: Context) = (lastTest ?: Stability.createDefaultStability(ctx)).also { lastTest = it }
    }
}
