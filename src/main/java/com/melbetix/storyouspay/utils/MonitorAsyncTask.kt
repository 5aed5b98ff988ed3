package com.melbetix.storyouspay.utils

import android.os.AsyncTask
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import java.util.concurrent.Executor
import timber.log.Timber

/**
 * Base class for [AsyncTask]s. Provides methods for executing [AsyncTask] with error monitoring.
 */
abstract class MonitorAsyncTask<Params, Progress, Result>: AsyncTask<Params, Progress, Result>() {

    /**
     * Executes the AsyncTask on [executor] and reports a failure to start it.
     *
     * @param onFail Callback to specify how to handle failure
     */
    @JvmOverloads
    fun executeCatching(executor: Executor, vararg params: Params, onFail: (Throwable) -> Unit = {}): AsyncTask<Params, Progress, Result> {
        // executeOnExecutor throws if the task is already running or finished. The error is
        // reported and passed to onFail, and this is returned either way.
        runCatching {
            executeOnExecutor(executor, *params)
        }.onFailure {
            CrashlyticsUtil.logException(it)
            Timber.e(it, "Failed to run AsyncTask.")
            onFail(it)
        }
        return this
    }
}
