package com.melbetix.commonutils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formats shared by the app. SimpleDateFormat is not thread safe, so every read builds a new
 * instance. Machine formats (sent to or read from the server) use Locale.US.
 */
object DateUtils {
    /** 2024-01-31 */
    val YMD: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /** 2024-01-31 13:05:09; Kotlin callers use both the property and the getter name. */
    fun getYMDHMS(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @get:JvmName("ymdhms")
    val YMDHMS: SimpleDateFormat get() = getYMDHMS()

    /** 2024-01-31T13:05:09+0100, the format of the server's JSON dates. */
    val ISO8601: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

    /** 13:05 */
    val HM: SimpleDateFormat get() = SimpleDateFormat("HH:mm", Locale.getDefault())

    /** 31.01.2024 */
    val DMY: SimpleDateFormat get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    /** 31. 01. 2024 */
    val DMY_SPACED: SimpleDateFormat get() = SimpleDateFormat("dd. MM. yyyy", Locale.getDefault())

    /** 31.01.2024 13:05 */
    val DMYHM: SimpleDateFormat get() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

    /** 1.01.2024 13:05, the day without a leading zero. */
    @get:JvmName("getDayMYHM")
    val dMYHM: SimpleDateFormat get() = SimpleDateFormat("d.MM.yyyy HH:mm", Locale.getDefault())

    /** 31.01.2024 13:05:09 */
    val DMYHMS: SimpleDateFormat get() = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
}

/** Parses a [DateUtils.getYMDHMS] date; null gives null. */
@Throws(ParseException::class)
fun parseYMDHMSDate(date: String?): Date? = date?.let { DateUtils.getYMDHMS().parse(it) }
