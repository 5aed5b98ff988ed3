/*
 * Groups LiveData sources with their observers, so all can be attached through observeForever and
 * later detached together through removeObserver. Each LivePair keeps its own type parameter
 * matched, which lets one list hold pairs of different types.
 */
package com.melbetix.storyouspay.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class CompositeLiveData {

    private val composition = ArrayList<LivePair<*>>()

    fun <T> add(liveData: LiveData<T>, observer: Observer<T>) {
        composition.add(LivePair(liveData, observer))
    }

    fun observeForever() {
        for (pair in composition) {
            pair.observeForever()
        }
    }

    fun removeObserver() {
        for (pair in composition) {
            pair.removeObserver()
        }
    }

    data class LivePair<T>(val liveData: LiveData<T>,
                           val observer: Observer<T>) {
        fun observeForever() {
            liveData.observeForever(observer)
        }

        fun removeObserver() {
            liveData.removeObserver(observer)
        }
    }
}
