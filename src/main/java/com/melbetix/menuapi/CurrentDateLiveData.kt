/*
 * Emits the current date at once, then every refreshPeriod milliseconds while observed, from a
 * Timer created on activation and cancelled on deactivation.
 */
package com.melbetix.menuapi

import androidx.lifecycle.MutableLiveData
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class CurrentDateLiveData(private val refreshPeriod: Long) : MutableLiveData<Date>(Date()) {
    private lateinit var timer : Timer

    /**
     * This is a getter, so each activation gets a fresh TimerTask, because a task that has already
     * been scheduled cannot be scheduled again.
     */
    private val task get() = object : TimerTask() {
        override fun run() {
            // postValue is needed because the Timer runs on its own thread.
            postValue(Date())
        }
    }

    override fun onActive() {
        super.onActive()
        timer = Timer().also { timer ->
            timer.schedule(task, 0, refreshPeriod)
        }
    }

    override fun onInactive() {
        super.onInactive()
        timer.cancel()
        timer.purge()
    }
}
