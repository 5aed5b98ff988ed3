/*
 * Sends ESC/POS bytes over a USB connection taken from the device hub, blocking the caller on the
 * IO dispatcher for each write and read. open must run first: usbDevice is lateinit, so write,
 * read or getStatus before it throw.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.USBDeviceNotFoundException
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class EscPosUsb(model: EscPosValues.Models) : EscPos(model) {
    companion object {
        private const val READ_TIMEOUT = 15000
    }

    private lateinit var usbDevice: USBDeviceConnection

    @Throws(USBDeviceNotFoundException::class)
    suspend fun open(context: Context, hwId: String?) {

        // A null connection makes error throw IllegalStateException and leaves usbDevice unset.
        usbDevice = USBSerialDeviceHub.printer.getConnection(context, hwId)
                ?: error("USB printer connection not found")
    }

    override fun write(data: ByteArray) {
        runBlocking(Dispatchers.IO){
            // The base write runs before the same bytes go to the device.
            super.write(data)
            usbDevice.write(data)
        }
    }

    override fun read(buffer: ByteArray): Int {
        return runBlocking(Dispatchers.IO){
            usbDevice.read(buffer, READ_TIMEOUT)
        }
    }

    override fun getStatus(): Boolean  = usbDevice.isConnected

    override fun close() {
    }

}
