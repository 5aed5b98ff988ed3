package com.melbetix.storyouspay.features.usb.scale

import com.melbetix.storyouspay.features.print.printers.USBConnectionException
import com.melbetix.storyouspay.features.print.printers.USBDataTransferException
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.ACK
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.ETX
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.NAK
import com.melbetix.storyouspay.features.usb.scale.Dialog06Constants.STX
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.features.usb.connectors.connection.UsbConfig
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import timber.log.Timber

/**
 * Scale communication using the Dialog 06 protocol.
 */
class Dialog06UsbScale(private val usbConnection: USBDeviceConnection) : UsbScale {

    companion object {
        const val BUFFER_SIZE = 1024

        // unit conversion factors applied to the value read from the scale
        const val CONVERSION_KG = 1000L
        /**
         * Grams per pound and grams per ounce.
         */
        const val CONVERSION_LBS = 453.59237
        const val CONVERSION_OZ = 28.3495231

        // max number of clear port read attempts
        const val MAX_CLEAR_READS = 100

        // max length of returned data
        const val MAX_READ_LENGTH = 50

        // read timeouts
        const val TIMEOUT_CLEAR = 30
        const val TIMEOUT_READ = 2000
    }

    // baud rate, data bits, stop bits, parity, write timeout
    override val usbConfig = UsbConfig(9600, 7, 1, 1, 1000)

    override val protocol: ScaleProtocol
        get() = ScaleProtocol.DIALOG_06

    private val timber get() = Timber.tag("Dialog 06 scale")

    /**
     * Requests a weight record, input unit price in kg
     */
    override suspend fun getWeight(unitPrice: BigDecimal): BigDecimal {
        setUnitPrice(unitPrice)
        return readWeight()
    }

    /**
     * Sets the value displayed next to the weight reading on scale.
     *
     * @param kgPrice Unit price per kg. This value is displayed on scale along with the weight.
     */
    private suspend fun setUnitPrice(kgPrice: BigDecimal) = runCatching {
        // Price is sent in hundredths, rounded half up, e.g. 12.345 becomes 1234.5, then 1235,
        // sent as "1235".
        val unitPriceWithTwoDecimals =
            kgPrice.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toString()

        sendCommand(Dialog06Command.CHANGE_UNIT_PRICE, unitPriceWithTwoDecimals)
    }.onFailure { e ->
        // failures are only logged, the weight is read regardless
        timber.e("Setting unit price failed: ${e.message}")
    }

    /**
     * Reads a weight record from scale.
     */
    private suspend fun readWeight(): BigDecimal {
        val response = try {
            sendCommand(Dialog06Command.REQUEST_WEIGHT)
        } catch (e: Throwable) {
            timber.w("Get weight failed: ${e.message} ")
            // ScaleException, such as an empty read, passes through as is. Any other failure,
            // including the NAK thrown by sendCommand, is replaced by the scale's own status
            // queried through getNakInfo.
            if (e is ScaleException) throw e else throw getNakInfo()
        }

        // The first parsed field is the unit code and the second is the integer weight, e.g. unit
        // "0" with 2 gives 0.90718474.
        val weight = BigDecimal(response[1].toInt())

        return when (response[0]) {
            "0" -> weight.multiply(BigDecimal.valueOf(CONVERSION_LBS))
                .divide(BigDecimal.valueOf(CONVERSION_KG)) // pounds
            "1" -> weight.multiply(BigDecimal.valueOf(CONVERSION_OZ))
                .divide(BigDecimal.valueOf(CONVERSION_KG)) // ounces
            "2" -> weight.divide(BigDecimal.valueOf(CONVERSION_KG)) // grams
            "3" -> weight.divide(BigDecimal.valueOf(CONVERSION_KG)) // kilograms
            else -> weight // unknown unit, continue with an assumption
        }
    }

    private suspend fun getNakInfo(): ScaleException {
        val errorPair = try {
            // The first field is a two-digit status code. Any code not listed, including no error,
            // maps to NeedsUnload.
            when (sendCommand(Dialog06Command.REQUEST_STATUS_AFTER_NAK)[0]) {
                "02" -> "Parity error" to ScaleException.Reason.GeneralError
                "10" -> "Incorrect record number detected" to ScaleException.Reason.GeneralError
                "11" -> "No valid unit price" to ScaleException.Reason.GeneralError
                "12" -> "No valid tare value received" to ScaleException.Reason.GeneralError
                "13" -> "No valid text received" to ScaleException.Reason.GeneralError
                "20" -> "Scale still in motion" to ScaleException.Reason.ScaleInMotion
                "30" -> "Scale in MIN range" to ScaleException.Reason.InvalidPrice
                "31" -> "Scale in underload range or negative weight display" to ScaleException.Reason.UnderloadedError
                "32" -> "Scale in overload range" to ScaleException.Reason.OverloadError
                else -> "No error" to ScaleException.Reason.NeedsUnload
            }
        } catch (e: Throwable) {
            timber.w("Getting NAK info failed: ${e.message}")
            // send 0x15 to the scale, a failure here is ignored
            try {
                usbConnection.write(byteArrayOf(NAK))
            } catch (e1: Throwable) {
                // ignore
            }

            "NAK info failed" to ScaleException.Reason.GeneralError
        }

        return ScaleException(errorPair.first, errorPair.second)
    }

    /**
     * Sends a command with the given values to the scale.
     *
     * Returns a list of parsed response values.
     *
     * Throws an exception if connection to USB failed or wrong response was returned.
     */
    @Throws(
        USBConnectionException::class,
        USBDataTransferException::class,
        ScaleException::class,
        IOException::class
    )
    private suspend fun sendCommand(
        command: Dialog06Command,
        vararg values: String
    ): List<String> {
        // clear the read buffer
        var readAttempts = 0
        // Stale bytes are drained first so an earlier reply is not parsed as this command's
        // answer. Draining stops at the first empty read or after 100 reads, and read errors are
        // ignored.
        try {
            do {
                val size = usbConnection.read(ByteArray(BUFFER_SIZE), TIMEOUT_CLEAR)
                readAttempts++
            } while (size > 0 && readAttempts < MAX_CLEAR_READS)
        } catch (e1: Throwable) {
            // ignore
        }

        // write the command to USB
        usbConnection.write(command.getRequest(*values))

        val responseBytes = mutableListOf<Byte>()

        do {
            // read bytes if available
            val buffer = ByteArray(BUFFER_SIZE)
            // A failed read counts as zero bytes, which ends the loop.
            val receivedBytesCount = try {
                usbConnection.read(buffer, TIMEOUT_READ)
            } catch (e1: Throwable) {
                0
            }
            val receivedBytes = buffer.asSequence().take(receivedBytesCount).toList()

            // ACK and NAK are recognised only when they arrive as the sole byte of a single read.
            if (receivedBytesCount == 1 && receivedBytes.firstOrNull() == ACK) {
                // ACK without any data
                return emptyList()
            } else if (receivedBytesCount == 1 && receivedBytes.firstOrNull() == NAK) {
                // NAK, command not accepted by scale
                throw IllegalStateException("The scale returned NAK")
            }

            // add the bytes to the array list
            responseBytes.addAll(receivedBytes)
            // Collecting stops on an empty or failed read, once an 0x03 byte is seen, or at 50
            // bytes, whichever comes first.
            val containsETX = responseBytes.contains(ETX)
        } while (receivedBytes.isNotEmpty() && !containsETX && responseBytes.size < MAX_READ_LENGTH)

        // if we didn't get anything, that's a big error
        if (responseBytes.size == 0) throw ScaleException(
            "No data read from USB",
            ScaleException.Reason.ConnectionFailed
        )

        // find the STX and ETX
        val stxPosition = responseBytes.indexOf(STX)
        val etxPosition = responseBytes.indexOf(ETX)

        if (stxPosition == -1 || etxPosition == -1) {
            throw IllegalStateException("Scale didn't return proper response ${responseBytes.joinToString { it.toString() }}")
        }

        // The slice keeps both the 0x02 and 0x03 bytes. Only the first occurrence of each is used.
        return command.parseResponse(responseBytes.subList(stxPosition, etxPosition + 1))
    }
}
