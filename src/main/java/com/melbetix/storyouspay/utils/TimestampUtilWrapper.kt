/*
 * Wraps TimestampUtil's time reads so each getter returns a mocked date when one is set. Otherwise
 * it reads the real time through retryOnError, which flags any value earlier than 2024-01-01 UTC,
 * logs it to Timber and Crashlytics, and reads once more. The second value is returned even if it
 * is still flagged. mockedDate is state shared by all getters: mockTime and clearMockTime set and
 * reset it, while onMockedTime sets it only for one block and clears it afterwards, even when the
 * block throws.
 */
package com.melbetix.storyouspay.utils

import com.melbetix.commonutils.TimestampUtil
import com.melbetix.storyouspay.exceptions.NTPTimeOutOfRangeException
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import java.text.ParseException
import java.time.Instant
import java.util.Calendar
import java.util.Date
import timber.log.Timber

object TimestampUtilWrapper {

    /**
     * Null means the real time is read; a non-null value is returned by every getter instead of
     * calling TimestampUtil.
     */
    private var mockedDate: Date? = null

    private val date2024 = Date.from(Instant.parse("2024-01-01T00:00:00.000Z"))
    /**
     * Calendar.getInstance uses the default time zone, but before() compares instants, so the zone
     * does not affect the 2024 check.
     */
    private val calendar2024 = Calendar.getInstance().apply { time = date2024 }
    private val long2024 = date2024.time

    fun mockTime(time: Long) {
        mockedDate = Calendar.getInstance().apply {
            timeInMillis = time
        }.time
    }

    fun clearMockTime() {
        mockedDate = null
    }

    fun getNow(): Date =
        mockedDate ?: retryOnError(
            { TimestampUtil.getNow() },
            { it.before(date2024) },
            { it.time }
        )

    @JvmStatic
    fun getTime(): Long =
        mockedDate?.time ?: retryOnError(
            { TimestampUtil.getTime() },
            { it < long2024 },
            { it }
        )

    @JvmStatic
    fun getDate(): Date =
        mockedDate ?: retryOnError(
            { TimestampUtil.getDate() },
            { it.before(date2024) },
            { it.time }
        )

    @JvmStatic
    fun getCalendar(): Calendar =
        mockedDate?.let {
            Calendar.getInstance().also { calendar -> calendar.time = it }
        } ?: retryOnError(
            { TimestampUtil.getCalendar() },
            { it.before(calendar2024) },
            { it.timeInMillis }
        )

    /**
     * With a mock the result is the mock time minus millisAgo. The threshold also shifts by
     * millisAgo: with millisAgo 1000, only values below long2024 - 1000 are flagged, so a current
     * time just after 2024 passes.
     */
    @JvmStatic
    fun getTimeAgo(millisAgo: Long): Long =
        mockedDate?.time?.minus(millisAgo) ?: retryOnError(
            { TimestampUtil.getTimeAgo(millisAgo) },
            { it < long2024 - millisAgo },
            { it }
        )

    // Reads the time once more if the first value is flagged as wrong, logging each failure.
    private fun <T> retryOnError(
        timeGetter: () -> T,
        error: (T) -> Boolean,
        toMillis: (T) -> Long
    ): T {
        var currentTime = timeGetter()
        if (error(currentTime)) {
            logException(currentTime.toString(), toMillis(currentTime))
            currentTime = timeGetter()
            if (error(currentTime)) {
                logException(currentTime.toString(), toMillis(currentTime), isRetry = true)
            }
        }
        return currentTime
    }

    /**
     * The finally block resets to null rather than to any mock set before the call, so an earlier
     * mockTime value is gone after the block.
     */
    fun <T> onMockedTime(date: Date, block: () -> T): T {
        try {
            mockedDate = date
            return block()
        } finally {
            mockedDate = null
        }
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(date: String): Date = TimestampUtil.parseDate(date)

    /**
     * Only logs and does not throw, so callers still receive the flagged value.
     */
    private fun logException(currentTime: String, currentTimeInMs: Long, isRetry: Boolean = false) {
        val loggedException = NTPTimeOutOfRangeException(
            "Current NTP time was before year 2024. Retry = $isRetry"
        )
        val exceptionMessage = """
                ${loggedException.message}
                NTP time was: $currentTime
                NTP time was (ms): $currentTimeInMs
                System time: ${System.currentTimeMillis()}
                System time (date): ${Date(System.currentTimeMillis())}
            """.trimIndent()
        Timber.e(loggedException, exceptionMessage)
        CrashlyticsUtil.logException(loggedException)
    }
}
