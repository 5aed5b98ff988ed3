package com.melbetix.storyouspay

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner

class AppLifecycleObserver : DefaultLifecycleObserver {

    /**
     * Live data with backing field of current foreground (true) / background (false) state
     */
    private val foregroundLiveData: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>(false) {
        // observe on demand
        override fun onActive() {
            super.onActive()
            // Hooks into the process lifecycle only while there is at least one active observer.
            // Adding the observer replays the current state, so the value is refreshed right away.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@AppLifecycleObserver)
        }
        override fun onInactive() {
            super.onInactive()
            // With no active observers the value stops updating and can be stale until it is
            // observed again.
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this@AppLifecycleObserver)
        }
    }

    /**
     * registers [observer] for changes of the foreground state
     */
    fun observe(owner: LifecycleOwner, observer: Observer<Boolean>) {
        foregroundLiveData.observe(owner, observer)
    }

    /**
     * whenever it comes to foreground callback from [LifecycleObserver]
     */
    override fun onStart(owner: LifecycleOwner) {
        // Process lifecycle callbacks arrive on the main thread, which setValue requires.
        foregroundLiveData.value = true
    }

    /**
     * whenever it comes to background callback from [LifecycleObserver]
     */
    override fun onStop(owner: LifecycleOwner) {
        foregroundLiveData.value = false
    }
}
