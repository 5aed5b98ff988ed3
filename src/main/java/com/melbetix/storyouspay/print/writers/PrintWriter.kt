/*
 * Base for all printer writers. startPrinting logs the print id and optionally memory statistics,
 * then runs the subclass's print under a one-minute timeout and returns its PrintResult.
 * Subclasses implement print and call updateProgress at each stage, which logs the stage the same
 * way.
 */
package com.melbetix.storyouspay.print.writers

import android.content.Context
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.scheduling.tasks.StatisticsTask
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import kotlin.time.Duration.Companion.minutes

abstract class PrintWriter<T>(ctx: Context, val printTask: PrintTask, protected val devicePrinter: DevicePrinter) {

    /**
     * Built again on every access, so each log is tagged with the name of the concrete subclass.
     */
    protected val timber: Timber.Tree
        get() = Timber.tag(this::class.simpleName ?: "Unknown print writer")

    /**
     * Only the application context is kept, so a writer never holds on to the caller's own
     * context.
     */
    protected val context: Context = ctx.applicationContext

    enum class Progress {
        CONNECTING,
        SENDING_DATA,
        FINISHING
    }

    protected abstract suspend fun print(data: T): PrintResult

    suspend fun startPrinting(data: T, ): PrintResult {
        timber.i("Print ${printTask.printId} in progress")
        if(FeatureFlagging.shouldUseExtendedMemoryLogging()) timber.d(StatisticsTask.createMemoryLog(context))
        // If print runs longer than PRINT_TRY_TIMEOUT, withTimeout cancels it and throws
        // TimeoutCancellationException to the caller, and the finish log is skipped.
        val result = withTimeout(PRINT_TRY_TIMEOUT) { print(data) }
        timber.i("Print ${printTask.printId} finished.")
        return result
    }

    protected fun updateProgress(value: Progress) {
        timber.i("Print ${printTask.printId} progress: ${value.name}")
        if(FeatureFlagging.shouldUseExtendedMemoryLogging()) timber.d(StatisticsTask.createMemoryLog(context))
    }

    companion object{
        private val PRINT_TRY_TIMEOUT = 1.minutes
    }
}
