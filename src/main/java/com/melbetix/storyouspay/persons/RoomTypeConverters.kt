package com.melbetix.storyouspay.persons

import androidx.room.TypeConverter
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Dates are stored as whole seconds since the epoch (as [PersonsDatabase.migrateStoredUsers]
 * writes them).
 */
class RoomTypeConverters {
    @TypeConverter
    fun dateToSeconds(date: Date?): Long? = date?.time?.let { TimeUnit.MILLISECONDS.toSeconds(it) }

    @TypeConverter
    fun secondsToDate(seconds: Long?): Date? = seconds?.let { Date(TimeUnit.SECONDS.toMillis(it)) }
}
