/*
 * A Timber tree that keeps only permitted tags, formats each message into one line per slice with
 * timestamp, priority letter, thread and tag, and passes the joined text to
 * DeviceBoardLogs.writeLog.
 */
package com.melbetix.storyouspay.features.deviceBoard

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

object DeviceBoardTree : Timber.DebugTree() {
    /**
     * A new formatter on each access, so concurrent log calls on different threads never share one
     * SimpleDateFormat.
     */
    private val dateFormatter: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

    private const val TAG_LENGTH = 20
    private const val THREAD_LENGTH = 20

    // Android log priorities mapped to their display names
    private val priorityMap = mapOf(
        Log.VERBOSE to "ALL",
        Log.DEBUG to "DEBUG",
        Log.INFO to "INFO",
        Log.WARN to "WARN",
        Log.ERROR to "ERROR",
        Log.ASSERT to "FATAL"
    )


    /**
     * Calls with a null or unlisted tag are dropped at any priority.
     */
    override fun isLoggable(tag: String?, priority: Int) = tag in permittedTags


    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Example: a 9000 character message becomes slices 000 to 002, each formatted as its own
        // line and written in one writeLog call.
        sliceLog(message).fold(StringBuilder()) { sb, s ->
            sb
                .append(formatLog(priority, tag ?: "", s))
                .appendLine()
        }.toString().also { DeviceBoardLogs.writeLog(it) }
    }


    private fun formatLog(priority: Int, tag: String, message: String): String {
        val timestamp = dateFormatter.format(Date())
        // Keeps the last 20 characters and pads, so the 18 character "Transaction:Result" gains
        // two spaces.
        val formattedTag = tag.takeLast(TAG_LENGTH).padEnd(TAG_LENGTH)
        val formattedThread = Thread.currentThread().name.takeLast(THREAD_LENGTH).padEnd(THREAD_LENGTH)
        // Only the first letter: VERBOSE prints "A" and ASSERT prints "F"; an unmapped priority
        // prints "null".
        val formattedPriority = priorityMap[priority]?.take(1)

        return "$timestamp $formattedPriority [$formattedThread] $formattedTag $message"
    }
}
