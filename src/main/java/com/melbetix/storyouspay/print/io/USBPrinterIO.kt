/*
 * Adapts a USB printer connection to the PrinterIO contract and runs each write and read on the IO
 * dispatcher. open must be called first, because it fetches the connection for the given hardware
 * id and stores it for write, readByte and read. Both read methods pause for a fixed delay before
 * reading. close does nothing, so the connection is not released here.
 */
package com.melbetix.storyouspay.print.io

import android.content.Context

import com.melbetix.storyouspay.features.print.printers.USBConnectionException
import com.melbetix.storyouspay.features.usb.connectors.USBPrinterConnector
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class USBPrinterIO(
    private val context: Context,
    private val hwId: String?,
    private val connection: USBPrinterConnector = USBSerialDeviceHub.printer,
    ) : PrinterIO {

    /**
     * Set only by open; any write or read before a successful open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var usbConnection: USBDeviceConnection


    @Throws
    override suspend fun open(timeout: Int): USBPrinterIO {
        // A null from the connector becomes USBConnectionException; the timeout argument is not
        // used.
        usbConnection = connection.getConnection(context, hwId)
            ?: throw USBConnectionException("USB Printer connection not found")

        return this
    }

    override suspend fun write(data: ByteArray) = withContext(Dispatchers.IO) {
        usbConnection.write(data)
    }

    override suspend fun readByte(timeout: Int) = withContext(Dispatchers.IO) {
        delay(AFTER_WRITE_DELAY) // waits before reading the response
        usbConnection.readByte(timeout)
    }

    override suspend fun read(buffer: ByteArray, timeout: Int) =
        withContext(Dispatchers.IO) {
            delay(AFTER_WRITE_DELAY)
            usbConnection.read(buffer, timeout)
        }

    override fun close() {
    }
    companion object {
        /**
         * Milliseconds that readByte and read wait before reading.
         */
        private const val AFTER_WRITE_DELAY = 350L
    }

}
