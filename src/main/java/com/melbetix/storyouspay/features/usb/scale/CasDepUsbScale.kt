/*
 * Reads a weight from a scale over a USB connection by parsing a text line matching "Weight
 * :<value>kg". getWeight asks readWeightStringLine for that line. readWeightStringLine first
 * drains bytes already waiting, then reads fresh data until a line matches, a read returns
 * nothing, or ten lines have built up. The captured text becomes a BigDecimal, and every failure
 * is raised as ScaleException.
 */
package com.melbetix.storyouspay.features.usb.scale

import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.features.usb.connectors.connection.UsbConfig
import java.math.BigDecimal
import timber.log.Timber

class CasDepUsbScale(private val usbConnection: USBDeviceConnection) : UsbScale {

    companion object {
        private const val MAX_CLEAR_READS = 300
        private const val CLEAR_TIMEOUT = 50
        private const val READ_TIMEOUT = 5000
        private const val SHORT_TIMEOUT = 500
        private const val BUFFER_SIZE = 32
        private const val MAX_LINES_READ = 10
    }

    private val timber get() = Timber.tag("Scale CAS DEP")

    override val usbConfig: UsbConfig = UsbConfig(
        baudRate = 9600,
        dataBits = 7,
        stopBits = 0,
        parity = 1,
        timeout = 1000
    )

    override val protocol = ScaleProtocol.CAS_DEP

    private val weightRegex = Regex(".*Weight :(.*)kg.*")

    override suspend fun getWeight(unitPrice: BigDecimal): BigDecimal {
        val line = readWeightStringLine()

        // Any failure, including a line the regex does not match and so hits !!, becomes a
        // ScaleException that carries the raw line.
        return try {
            val depResult = weightRegex
                .matchEntire(line)
                ?.groups
                ?.get(1)!!.value
            timber.i("DEP Result: '$depResult'")
            // Accepts a comma decimal separator, for example " 1,250" becomes 1.250.
            BigDecimal(depResult.trim().replace(",", "."))
        } catch (throwable: Throwable) {
            throw ScaleException("Failed to calculate weight from '$line', ${throwable.message}")
        }
    }

    private suspend fun readWeightStringLine(): String {
        var clearReadCount = 0
        val stringBuilder = StringBuilder()
        val buffer = ByteArray(BUFFER_SIZE)
        var timeout = READ_TIMEOUT

        // Drain any stale data before reading a fresh weight line
        do {
            val dataLength = try {
                usbConnection.read(buffer, CLEAR_TIMEOUT)
            } catch (throwable: Throwable) {
                // A read error counts as no data, which ends the drain.
                0
            }
            // The drain is capped at 300 reads of 50 ms each, roughly 15 s if data never stops.
            clearReadCount++
        } while (dataLength > 0 && clearReadCount < MAX_CLEAR_READS)

        do {
            val dataLength = try {
                usbConnection.read(buffer, timeout)
            } catch (throwable: Throwable) {
                0
            }

            stringBuilder.append(String(buffer.take(dataLength).toByteArray()))
            val lines = stringBuilder.lines()
            // Takes the last matching line, so the newest reading wins when several arrived
            // together.
            val match = lines.lastOrNull { weightRegex.containsMatchIn(it) }
            if (match != null) {
                return match
            } else {
                // After the first read, which may wait 5 s, each further read waits only 500 ms.
                timeout = SHORT_TIMEOUT
                if (dataLength <= 0 || lines.size >= MAX_LINES_READ) {
                    break
                }
            }
        } while (true)

        // An empty buffer means no bytes arrived at all within the timeouts.
        throw ScaleException(

            if (stringBuilder.isEmpty()) {
                "Scale in motion or wrong settings"
            } else {
                "Missing expected weight string, got: $stringBuilder"
            }
        )
    }
}
