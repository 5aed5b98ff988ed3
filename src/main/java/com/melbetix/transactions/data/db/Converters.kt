/*
 * Room type converters storing Date as epoch milliseconds and BigDecimal as plain strings, with
 * nulls passed through.
 */
package com.melbetix.transactions.data.db

import androidx.room.TypeConverter
import java.math.BigDecimal
import java.util.Date

internal class Converters {
    @TypeConverter
    fun dateToLong(input: Date?): Long? = input?.time

    @TypeConverter
    fun longToDate(input: Long?) = input?.let { Date(it) }

    @TypeConverter
    fun bigDecimalToString(input: BigDecimal?) = input?.toPlainString()

    @TypeConverter
    fun stringToBigDecimal(input: String?) = input?.takeIf { it.isNotBlank() }?.toBigDecimalOrNull()
}
