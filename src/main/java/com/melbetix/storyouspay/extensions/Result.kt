/*
 * Wraps the outcome of an operation as one of three int-coded states, together with optional data,
 * error, exception and progress. The companion factories build each state, and the is-getters read
 * the state back.
 */
package com.melbetix.storyouspay.extensions

import androidx.annotation.IntDef
import com.melbetix.storyouspay.api.model.ErrorResponse

/**
 * A generic class that contains data with a loading status.
 */
data class Result<out T>(
    @Type val type: Int,
    val data: T?,
    val error: ErrorResponse?,
    val exception: Throwable? = null,
    val progress: Int = 0
) {

    companion object {
        const val LOADING = 0
        const val SUCCESS = 1
        const val ERROR = 2

        const val PROGRESS_DONE = 100

        /**
         * Success, error and exception all report progress as PROGRESS_DONE, so a finished result
         * reads as 100 whatever its state.
         */
        fun <T> success(data: T? = null) = Result(SUCCESS, data, null, progress = PROGRESS_DONE)
        fun <T> error(error: ErrorResponse) = Result<T>(ERROR, null, error, progress = PROGRESS_DONE)
        /**
         * A thrown exception becomes an ERROR state carrying ErrorResponse.EXCEPTION, so callers
         * that check only the error field still see a failure.
         */
        fun <T> exception(exception: Throwable) = Result<T>(ERROR, null, ErrorResponse.EXCEPTION, exception, PROGRESS_DONE)
        fun <T> loading() = loading<T>(0)
        /**
         * Loading carries only progress, and data and error stay null; the value is stored as
         * given, with no range check.
         */
        fun <T> loading(progress: Int = 0) = Result<T>(LOADING, null, null, progress = progress)

        @IntDef(LOADING, SUCCESS, ERROR)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Type
    }

    val isLoading get() = type == LOADING
    val isSuccess get() = type == SUCCESS
    val isError get() = type == ERROR
}
