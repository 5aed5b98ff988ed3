package com.melbetix.commonutils.extensions

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

/** Emits only values that differ from the previous one. */
fun <T> LiveData<T>.getDistinct(): LiveData<T> = distinctUntilChanged()

/**
 * Suspends until the LiveData holds a value that satisfies [predicate] and returns it. Observing
 * happens on the main thread.
 */
suspend fun <T> LiveData<T>.await(predicate: (T) -> Boolean = { true }): T =
    withContext(Dispatchers.Main.immediate) {
        suspendCancellableCoroutine { continuation ->
            val observer = object : Observer<T> {
                override fun onChanged(value: T) {
                    if (predicate(value)) {
                        removeObserver(this)
                        if (continuation.isActive) continuation.resume(value)
                    }
                }
            }
            continuation.invokeOnCancellation {
                Handler(Looper.getMainLooper()).post { removeObserver(observer) }
            }
            observeForever(observer)
        }
    }

/**
 * Java form of [await]: observes on the calling (main) thread and calls [block] once with the
 * first value that satisfies [predicate].
 */
fun <T> awaitForJava(liveData: LiveData<T>, predicate: (T) -> Boolean, block: (T) -> Unit) {
    liveData.observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            if (predicate(value)) {
                liveData.removeObserver(this)
                block(value)
            }
        }
    })
}

/** Passes values on only after [timeoutMs] without a newer one; only the last of a burst. */
fun <T> LiveData<T>.debounce(timeoutMs: Long): LiveData<T> {
    val source = this
    val handler = Handler(Looper.getMainLooper())
    return MediatorLiveData<T>().apply {
        var pending: Runnable? = null
        addSource(source) { value ->
            pending?.let(handler::removeCallbacks)
            pending = Runnable { this.value = value }.also { handler.postDelayed(it, timeoutMs) }
        }
    }
}

/** Recomputes the value with [block] whenever any of [sources] changes; returns this. */
fun <T> MediatorLiveData<T>.onChange(vararg sources: LiveData<*>, block: () -> T?): MediatorLiveData<T> {
    sources.forEach { source -> addSource(source) { value = block() } }
    return this
}

/** Sets the value computed from the current one (main thread). */
fun <T> MutableLiveData<T>.update(block: (T?) -> T) {
    value = block(value)
}

/** Observes with [owner] after removing the observers [owner] had on this LiveData. */
fun <T> LiveData<T>.reattachObserver(owner: LifecycleOwner, observer: (T) -> Unit) {
    removeObservers(owner)
    observe(owner, Observer(observer))
}
