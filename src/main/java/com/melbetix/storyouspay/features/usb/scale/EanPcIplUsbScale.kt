/*
 * Reads a weight from a USB scale by repeatedly sending a single request byte over the shared
 * connection and parsing each reply frame. getWeight runs the polling loop, passes each read to
 * parseResponse and stops once consecutive readings agree. parseResponse turns five ASCII digit
 * bytes into an integer. Frames that are too short or have the wrong bytes at positions 0 and 14
 * give zero. The settled integer is divided by 1000 before it is returned.
 */
package com.melbetix.storyouspay.features.usb.scale

import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.features.usb.connectors.connection.UsbConfig
import java.math.BigDecimal
import kotlinx.coroutines.delay

class EanPcIplUsbScale(private val usbConnection: USBDeviceConnection) : UsbScale {

    companion object {
        const val RESPONSE_START_F = 70

        const val RESPONSE_END_CR = 13

        const val REQUEST_EQ = 5

        const val BUFFER_SIZE = 128

        private const val READ_TIMEOUT = 5000
    }

    override val protocol = ScaleProtocol.EAN_PC_IPL
    override val usbConfig = UsbConfig(19200, dataBits = 8, stopBits = 1, parity = 0, timeout = 1000)

    override suspend fun getWeight(unitPrice: BigDecimal): BigDecimal {
        val buffer = ByteArray(BUFFER_SIZE)
        var oldWeight = BigDecimal.ZERO
        var stableTimes = 0
        var failCount = 0

        // Poll the scale until the same weight has been repeated three times
        do {
            usbConnection.write(byteArrayOf(REQUEST_EQ.toByte()))

            val result = usbConnection.read(buffer, READ_TIMEOUT)
            if (result > 0) {
                val weight = parseResponse(buffer, result)
                // Matches are counted in a row: a changed reading replaces the reference value
                // and resets stableTimes.
                if (weight == oldWeight) {
                    stableTimes++
                } else {
                    oldWeight = weight
                    stableTimes = 0
                }
            } else if (result < 0) {
                // The check uses the count before the increment, so the fourth negative read
                // throws. Successful reads never reset failCount. A read of zero bytes is neither
                // counted nor parsed.
                if (failCount++ > 2) {
                    throw ScaleException("Unable to connect to scale", ScaleException.Reason.ConnectionFailed)
                }
            }
            delay(100)
        } while (stableTimes <= 2)

        // For example, the digits "01250" parse to 1250, which is returned as 1.25.
        return oldWeight.divide(BigDecimal(1000))
    }

    @Suppress("MagicNumber")
    private fun parseResponse(buffer: ByteArray, result: Int): BigDecimal {
        if (result < 15 ||
            buffer[0].toInt() != RESPONSE_START_F ||
            buffer[14].toInt() != RESPONSE_END_CR
        ) {
            // Zero still counts as a reading, so repeated invalid frames can settle the loop on a
            // weight of zero.
            return BigDecimal.ZERO
        }

        val weightString = StringBuilder()

        // Weight digits sit at positions 8..12 of the response frame
        for (i in 8..12) {
            weightString.append(buffer[i].toInt().toChar())
        }

        // Any non-digit byte in the slice makes toInt throw a NumberFormatException.
        return BigDecimal(weightString.toString().toInt())
    }
}
