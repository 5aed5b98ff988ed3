/*
 * Base for USB serial device connectors. Subclasses implement connect and disconnect, call
 * getUsbConnection to open the device, and call setupUsbConnectionParameters to program the serial
 * line. Opening needs USB permission first. Without it, a permission request goes out through the
 * repository provider and an exception ends the attempt. Line setup runs three control transfers
 * in a fixed order: read the line coding, write the line coding, then the break request.
 */
package com.melbetix.storyouspay.features.usb.connectors

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.print.printers.USBConnectionException
import com.melbetix.storyouspay.features.print.printers.USBDataTransferException
import com.melbetix.storyouspay.features.print.printers.USBPermissionException
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.features.usb.connectors.connection.UsbConfig

abstract class USBDeviceConnector(
    protected val type: USBSerialDeviceType,
    protected val isWritable: Boolean,
    protected val deviceClass: Int) {

    abstract suspend fun connect(context: Context, usbDevice: UsbDevice)
    abstract suspend fun disconnect(usbDevice: UsbDevice)


    /**
     * When permission is missing, this requests it and then throws USBPermissionException, so that
     * call returns no connection and a later attempt is needed once access is granted. It throws
     * USBConnectionException if openDevice yields null.
     */
    @Throws(USBPermissionException::class, USBConnectionException::class)
    protected fun getUsbConnection(context: Context, usbDevice: UsbDevice): UsbDeviceConnection {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        if (!usbManager.hasPermission(usbDevice)) {
            context.repProvider.externalDevice.requestPermission(context,
                usbDevice,
                type)
            throw USBPermissionException("No access - requesting permission to USB device")
        }
        val connection = usbManager.openDevice(usbDevice)
            ?: throw USBConnectionException("USB connection cannot be null")
        return connection
    }

    /**
     * Fills a 7-byte line-coding buffer. Bytes 0 to 3 hold the baud rate, least significant byte
     * first, followed by stop bits, parity and data bits. For example, 9600 is 0x2580, giving
     * bytes 0x80, 0x25, 0x00, 0x00.
     */
    @Throws(USBDataTransferException::class)
    suspend fun USBDeviceConnection.setupUsbConnectionParameters(usbConfig: UsbConfig) {
        val timeout = usbConfig.timeout
        val data = ByteArray(7)

        // Read the current line coding, then write the configured one
        getLine(this, data, timeout)
        var baudRate = usbConfig.baudRate
        data[0] = (baudRate and 0xFF).toByte()
        baudRate = baudRate shr 8
        data[1] = (baudRate and 0xFF).toByte()
        baudRate = baudRate shr 8
        data[2] = (baudRate and 0xFF).toByte()
        baudRate = baudRate shr 8
        data[3] = (baudRate and 0xFF).toByte()
        data[4] = usbConfig.stopBits
        data[5] = usbConfig.parity
        data[6] = usbConfig.dataBits
        setLine(this, data, timeout)
        // The break request is sent last, with no data stage, after the new line coding has been
        // written.
        breakRequest(this, timeout)
    }

    /**
     * Reads the device's line coding into data, asking for data.size bytes. The buffer is then
     * overwritten by the caller, and the returned Int is whatever controlTransfer reports.
     */
    @Throws(USBDataTransferException::class)
    private suspend fun getLine(
        connection: USBDeviceConnection,
        data: ByteArray,
        timeout: Int,
    ): Int {
        val RQSID_GET_LINE_CODING = 0x21
        val RQSID_GET_LINE_TYPE = 0xA1
        return connection.controlTransfer(RQSID_GET_LINE_TYPE,
            RQSID_GET_LINE_CODING,
            0,
            0,
            data,
            data.size,
            timeout)
    }

    /**
     * A null buffer is sent as a zero-length transfer.
     */
    @Throws(USBDataTransferException::class)
    private suspend fun setLine(
        connection: USBDeviceConnection,
        data: ByteArray?,
        timeout: Int,
    ): Int {
        val RQSID_SET_LINE_CODING = 0x20
        val RQSID_SET_LINE_TYPE = 0x21
        return connection.controlTransfer(RQSID_SET_LINE_TYPE,
            RQSID_SET_LINE_CODING,
            0,
            0,
            data,
            data?.size ?: 0,
            timeout)
    }

    @Throws(USBDataTransferException::class)
    private suspend fun breakRequest(connection: USBDeviceConnection, timeout: Int): Int {
        val RQSID_SET_BREAK = 0x23
        val RQSID_SET_LINE_TYPE = 0x21
        return connection.controlTransfer(RQSID_SET_LINE_TYPE,
            RQSID_SET_BREAK,
            0,
            0,
            null,
            0,
            timeout)
    }
}
