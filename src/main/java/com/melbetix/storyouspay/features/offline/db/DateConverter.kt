/*
 * Room converts Date columns to and from Long values: writing stores whole seconds, dropping
 * milliseconds, while reading accepts either seconds or milliseconds, so rows stored in both units
 * come back as Dates.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.TypeConverter
import java.util.Date
import java.util.concurrent.TimeUnit

class DateConverter {
    @TypeConverter
    fun dateToLong(input: Date?): Long? =
        input?.time?.let { TimeUnit.MILLISECONDS.toSeconds(it) }

    // Values below MILLIS_LIMIT are read as seconds, larger ones as milliseconds.
    @TypeConverter
    fun longToDate(input: Long?): Date? =
        input?.let {
            it.takeIf { it < MILLIS_LIMIT }?.let {
                Date(TimeUnit.SECONDS.toMillis(it))
            } ?: Date(it)
        }

    companion object {
        private const val MILLIS_LIMIT = 1262304000000
    }
}
