/*
 * Installs a process-wide handler for uncaught exceptions that logs a full stack trace with its
 * chain of causes. For out-of-memory crashes it also adds a memory log and can write a memory
 * dump. Outside the unit-test variant, it saves the text in exception preferences and hands the
 * crash on to the previously installed handler. If no previous handler exists, it exits the
 * process.
 */
package com.melbetix.storyouspay.services.containers.utils

import android.content.Context
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.scheduling.tasks.StatisticsTask
import com.melbetix.storyouspay.utils.MemoryDumpProvider
import timber.log.Timber
import kotlin.system.exitProcess

object ExceptionHandler {
    fun init(context: Context) {
        val appContext = context.applicationContext
        // The previous handler is captured before replacing it so that unhandled crashes can still
        // reach it.
        val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler)
            if (!handleThrowable(e, appContext)) {
                if (defaultExceptionHandler != null) {
                    defaultExceptionHandler.uncaughtException(thread, e)
                } else {
                    // Reached only when there was no earlier handler to delegate to; the process
                    // exits with status 2.
                    exitProcess(2)
                }
            }
        }
    }

    /**
     * Handle uncaught exception.
     * @param throwable caught exception
     * @param applicationContext
     * @return true when exception was handled, false when not
     */
    private fun handleThrowable(throwable: Throwable, applicationContext: Context): Boolean {
        val stringBuilder = StringBuilder()
        buildStackTrace(stringBuilder, throwable)

        // Only the throwable itself and its direct cause are checked; an OutOfMemoryError deeper
        // in the chain does not count.
        val outOfMemory = (throwable is OutOfMemoryError || throwable.cause is OutOfMemoryError)

        if (outOfMemory) {
            stringBuilder.append("\n")
            stringBuilder.append(StatisticsTask.createMemoryLog(applicationContext))

            Timber.e("Uncaught exception \n$stringBuilder")

            if (FeatureFlagging.isEnabled("generateMemoryDumpOnOom")) {
                MemoryDumpProvider.generateMemoryDump()
            }
        } else {
            Timber.e("Uncaught exception \n$stringBuilder")
        }
        //when unit test then only print the stack trace and treat the exception as handled
        if (AppVariant.UNIT_TEST == BuildConfig.VARIANT) {
            throwable.printStackTrace()
            // Returning true keeps the default handler from running, so a test crash is printed
            // but the process is not terminated here.
            return true
        } else {
            // The message is prepended ahead of the trace text before the whole string is stored
            // as lastException.
            stringBuilder.insert(0, throwable.localizedMessage + "\n")
            getSPCProvider(applicationContext).exceptionPrefs.lastException = stringBuilder.toString()
        }
        return false
    }

    /**
     * Appends the top throwable, then walks the cause links one by one, marking each cause with
     * "Cause by: ", until a null cause ends the loop.
     */
    private fun buildStackTrace(stringBuilder: StringBuilder, defaultEx: Throwable) {
        addToStackTrace(stringBuilder, defaultEx)
        var cause = defaultEx.cause
        while (cause != null) {
            stringBuilder.append("Cause by: ")
            addToStackTrace(stringBuilder, cause)

            cause = cause.cause
        }
    }

    /**
     * Writes the throwable's string form and then its frames joined by newline-tab-at, so frames A
     * and B give "A\n\t at B\n", with no prefix on the first frame.
     */
    private fun addToStackTrace(stringBuilder: StringBuilder, throwable: Throwable) =
        stringBuilder.append(
            "${throwable}\n${throwable.stackTrace.joinToString(separator = "\n\t at ", postfix = "\n")}"
        )
}
