/*
 * Each time getter adds offsetMs to System.currentTimeMillis(). Only sync writes offsetMs, on one
 * daemon thread shared by the one-off init request and the hourly task, so two syncs never
 * overlap. A failed or timed-out sync keeps the previous offset. start and stop lock the object
 * while they create or cancel the one task held in periodicSync.
 */
package com.melbetix.commonutils

import android.content.Context

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Network time: the offset of the device clock against an NTP server, refreshed by [init] and
 * periodically between [start] and [stop]. Until a sync succeeds the device clock is used as is.
 */
object TimestampUtil {
    private const val NTP_HOST = "pool.ntp.org"
    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 5000
    private val RESYNC_INTERVAL_MS = TimeUnit.HOURS.toMillis(1)

    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01. */
    private const val NTP_EPOCH_OFFSET_S = 2208988800L

    /**
     * Written on the executor thread and read from any caller thread; volatile makes each new
     * offset visible to readers.
     */
    @Volatile
    private var offsetMs = 0L
    private var periodicSync: ScheduledFuture<*>? = null
    /**
     * Daemon thread, so a pending sync does not keep the JVM from exiting.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "TimestampUtil").apply { isDaemon = true }
    }

    /** Requests a single sync in the background. */
    @JvmStatic
    fun init(context: Context) {
        executor.execute(::sync)
    }

    /** Syncs now and then every hour until [stop]. */
    @JvmStatic
    @Synchronized
    fun start(context: Context) {
        // A second start while the task exists does nothing, so at most one periodic task runs.
        if (periodicSync == null) {
            // The first sync runs at once, and each later one starts an hour after the previous
            // one ends.
            periodicSync = executor.scheduleWithFixedDelay(::sync, 0, RESYNC_INTERVAL_MS, TimeUnit.MILLISECONDS)
        }
    }

    @JvmStatic
    @Synchronized
    fun stop(context: Context) {
        // false lets a sync already in progress finish instead of interrupting it.
        periodicSync?.cancel(false)
        periodicSync = null
    }

    @JvmStatic
    fun getTime(): Long = System.currentTimeMillis() + offsetMs

    @JvmStatic
    fun getNow(): Date = Date(getTime())

    @JvmStatic
    fun getDate(): Date = Date(getTime())

    @JvmStatic
    fun getCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = this@TimestampUtil.getTime() }

    @JvmStatic
    fun getTimeAgo(millisAgo: Long): Long = getTime() - millisAgo

    /** Parses a [DateUtils.ISO8601] date. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(date: String): Date =
        DateUtils.ISO8601.parse(date) ?: throw ParseException("Unparseable date: $date", 0)

    private fun sync() {
        try {
            DatagramSocket().use { socket ->
                socket.soTimeout = TIMEOUT_MS
                val address = InetAddress.getByName(NTP_HOST)
                val buffer = ByteArray(48)
                // LI = 0, version 3, mode 3 (client)
                buffer[0] = 0x1B
                val requestTime = System.currentTimeMillis()
                writeTimestamp(buffer, 40, requestTime)
                socket.send(DatagramPacket(buffer, buffer.size, address, NTP_PORT))
                val response = DatagramPacket(buffer, buffer.size)
                // Blocks for at most TIMEOUT_MS and throws on timeout, which the catch below logs;
                // the reply overwrites the request in the same buffer.
                socket.receive(response)
                val responseTime = System.currentTimeMillis()
                val receiveTime = readTimestamp(buffer, 32)
                val transmitTime = readTimestamp(buffer, 40)
                // Averages the two one-way differences. A request at device 1000, server receive
                // 1600, server transmit 1610 and reply at device 1020 give (600 + 590) / 2 = 595
                // ms, so getTime runs 595 ms ahead of the device clock.
                offsetMs = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
                Timber.d("NTP offset %d ms", offsetMs)
            }
        } catch (e: Exception) {
            Timber.w("NTP sync failed: %s", e.toString())
        }
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        var seconds = 0L
        var fraction = 0L
        // The seconds and the fraction are big-endian 32-bit values; masking with 0xFF keeps bytes
        // above 127 from turning negative.
        for (i in 0..3) seconds = (seconds shl 8) or (buffer[offset + i].toLong() and 0xFF)
        for (i in 4..7) fraction = (fraction shl 8) or (buffer[offset + i].toLong() and 0xFF)
        // The fraction counts 1/2^32 of a second, so 0x80000000 gives 500 ms.
        return (seconds - NTP_EPOCH_OFFSET_S) * 1000 + fraction * 1000 / 0x100000000L
    }

    private fun writeTimestamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + NTP_EPOCH_OFFSET_S
        val fraction = (time % 1000) * 0x100000000L / 1000
        for (i in 0..3) buffer[offset + i] = (seconds shr (8 * (3 - i))).toByte()
        for (i in 0..3) buffer[offset + 4 + i] = (fraction shr (8 * (3 - i))).toByte()
    }
}
