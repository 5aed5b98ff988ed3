/*
 * Room type converters that let SessionState store a PaymentSession as JSON text and a Date as
 * epoch milliseconds; each direction passes null through unchanged.
 */
package com.melbetix.storyouspay.paymentSessions

import androidx.room.TypeConverter
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import java.util.Date

internal class Converters {

    @TypeConverter
    fun sessionToJson(session: PaymentSession?): String? {
        return session?.toJson()
    }

    @TypeConverter
    fun dateToLong(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun longToDate(long: Long?): Date? {
        // A stored value of 0 becomes the epoch start, not null.
        return long?.let { Date(it) }
    }

    @TypeConverter
    fun jsonToSession(input: String?): PaymentSession? {
        return input?.fromJson<PaymentSession>()
    }
}
