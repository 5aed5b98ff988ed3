/*
 * Forwards log lines and non-fatal exceptions to Firebase Crashlytics, and installs a global
 * RxJava error handler. Each Crashlytics call catches IllegalStateException and reports it to
 * MelbetixLog, so that exception never reaches the caller.
 */
package com.melbetix.storyouspay.firebase

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.melbetix.storyouspay.utils.MelbetixLog

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

object CrashlyticsUtil {

    /**
     * Logs undeliverable RxJava errors as warnings, instead of letting RxJava's default handling
     * pass them to the thread's uncaught-exception handler.
     */
    private val rxErrorObserver: Consumer<Throwable> = Consumer { throwable ->
        // Unwrap the original error from RxJava's undeliverable wrapper
        val e = if (throwable is UndeliverableException) {
            throwable.cause
        } else {
            throwable
        }
        MelbetixLog.get().warn("Undeliverable exception received, not sure what to do", e)
    }

    /**
     * This is a getter, so Crashlytics is looked up on every call rather than once.
     */
    private val instance get() = Firebase.crashlytics

    fun setupRxJavaCrashHandler() {
        RxJavaPlugins.setErrorHandler(rxErrorObserver)
    }

    fun log(message: String) {
        try {
            instance.log("E/TAG: $message")
        } catch (e: IllegalStateException) {
            MelbetixLog.get().error("Failed to log message to Crashlytics.", e)
        }
    }

    fun logException(message: String) {
        try {
            // Wrapping the message in a new Throwable records it as a non-fatal exception, with
            // the stack trace of this call site.
            instance.recordException(Throwable(message))
        } catch (e: IllegalStateException) {
            MelbetixLog.get().error("Failed to log exception to Crashlytics.", e)
        }
    }

    fun logException(throwable: Throwable) {
        try {
            instance.recordException(throwable)
        } catch (e: IllegalStateException) {
            MelbetixLog.get().error("Failed to log exception to Crashlytics.", e)
        }
    }
}
