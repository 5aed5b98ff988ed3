package com.melbetix.storyouspay.utils

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper

/**
 * AsyncTask with less parameters. Usually its confusing to have three parameters (and more
 * in case of generics). This one gets rid of progress type.
 * <p>
 * Also it has a {@link #continuation} to make easy implementation of two step async tasks, when
 * second step is done on Main Thread and first oon Background.
 * <p>
 * Also {@link #setSyncModeOn()} can be used to turn all tasks to synchronous mode. So the operation will
 * be called in current thread.
 *
 * @param <P> Parameter type for async task.
 * @param <T> Result type of async task.
 */
class SimpleTask<P, T>(
    private val operation: SimpleOperation<P, T>,
    private val continuation: Continuation<T>?
) : MonitorAsyncTask<P, Void?, T>() {

    constructor(operation: SimpleOperation<P, T>) : this(operation, continuation = null)

    override fun doInBackground(vararg params: P?): T {
        @Suppress("UNCHECKED_CAST")
        return operation.doNow(*(params as Array<out P>))
    }

    override fun onPostExecute(result: T) {
        continuation?.doNext(result)
    }

    fun execOnPool(vararg values: P?) {
        // In sync mode the operation runs on the calling thread, and the continuation runs right
        // after it on that same thread rather than on the main thread.
        if (isSyncMode) {
            // The operation runs in sync mode even without a continuation
            @Suppress("UNCHECKED_CAST")
            val result = operation.doNow(*(values as Array<out P>))
            continuation?.doNext(result)
        } else {
            @Suppress("UNCHECKED_CAST")
            executeCatching(AsyncTask.THREAD_POOL_EXECUTOR, *(values as Array<out P>))
        }
    }

    companion object {
        /**
         * This flag is shared by every SimpleTask, and this class never resets it.
         */
        var isSyncMode = false
        private val handler = Handler(Looper.getMainLooper())

        fun setSyncModeOn() {
            isSyncMode = true
        }

        fun postOnMain(func: Runnable) {
            // func is wrapped in a new lambda, so removeDelayed(func) cannot cancel a runnable
            // posted through this overload.
            handler.post { func.run() }
        }

        fun postOnMain(func: Runnable, delay: Long) {
            handler.postDelayed(func, delay)
        }

        fun removeDelayed(func: Runnable) {
            handler.removeCallbacks(func)
        }

        fun replaceDelayed( func: Runnable, delay: Long) {
            // Removing first means repeated calls restart the delay instead of queuing another
            // copy of func.
            handler.removeCallbacks(func)
            handler.postDelayed(func, delay)
        }
    }

}
