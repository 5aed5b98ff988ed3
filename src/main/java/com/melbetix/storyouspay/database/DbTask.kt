/*
 * Runs a DbOperation and hands its result to an optional continuation. When called on the main
 * thread, the operation is queued on the shared AsyncTask pool, and the continuation runs in
 * onPostExecute. When called on any other thread, the operation runs inline, and the continuation
 * is called at once.
 */
package com.melbetix.storyouspay.database

import android.os.AsyncTask
import android.os.Looper
import com.melbetix.storyouspay.utils.Continuation
import com.melbetix.storyouspay.utils.MonitorAsyncTask

class DbTask<A : DbAdapter, P, T>(private val adapter: A,
                                  private val dbOperation: DbOperation<A, P, T>,
                                  private val continuation: Continuation<T>?) : MonitorAsyncTask<P, Void, T>() {

    constructor(adapter: A,
                dbOperation: DbOperation<A, P, T>) : this(adapter, dbOperation, null)

    override fun doInBackground(vararg params: P): T? {
        return dbOperation.doNow(adapter, *params)
    }

    override fun onPostExecute(value: T?) {
        // onPostExecute receives T?, so the cast passes a possibly null result through as T.
        @Suppress("UNCHECKED_CAST")
        continuation?.doNext(value as T)
    }

    fun execOffUiThread(vararg values: P) {
        val isUiThread = Thread.currentThread() === Looper.getMainLooper().thread
        if (isUiThread) {
            val executor = AsyncTask.THREAD_POOL_EXECUTOR
            executeCatching(executor, *values)
        } else {
            // already off the UI thread, run synchronously
            val result = dbOperation.doNow(adapter, *values)
            continuation?.doNext(result)
            cancel(false)
        }
    }
}
