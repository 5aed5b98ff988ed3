/*
 * Turns LiveData emissions into trigger runs: a forever-observer launches the trigger on a
 * background coroutine for each value that shouldChangeTriggerRun accepts.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class LiveDataRunner<T>(
    private val liveData: LiveData<T>,
) : Runner {
    private var observer: Observer<T>? = null

    override fun enable(trigger: suspend () -> Unit) {
        val runner = this
        Observer<T> {
            if (runner.shouldChangeTriggerRun(it)) {
                // Each accepted emission starts a separate coroutine on Default, so trigger runs
                // may overlap.
                CoroutineScope(Dispatchers.Default).launch {
                    trigger()
                }
            }
        }.also {
            liveData.observeForever(it)
            observer = it
        }
    }

    override fun disable() {
        observer?.let {
            liveData.removeObserver(it)
        }
    }

    /**
     * Override to filter emissions; the default runs the trigger for every value.
     */
    protected open fun shouldChangeTriggerRun(value: T) = true
}
