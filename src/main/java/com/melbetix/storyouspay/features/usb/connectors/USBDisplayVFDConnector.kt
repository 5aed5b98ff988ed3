/*
 * Connects a USB display over a serial connection and keeps it for later use. Connect opens and
 * configures a new connection, swaps it in for any earlier one, then reports success to analytics
 * or logs the failure.
 */
package com.melbetix.storyouspay.features.usb.connectors

import android.content.Context
import android.hardware.usb.UsbDevice
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.features.usb.connectors.connection.UsbConfig
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import timber.log.Timber

class USBDisplayVFDConnector : USBDeviceConnector(USBSerialDeviceType.DISPLAY, true, 255) {

    /**
     * Fixed parameters applied to each new connection right after it opens.
     */
    private val usbConfig = UsbConfig(9600,
        9,
        0,
        0,
        100)
    /**
     * Holds the latest configured connection; connect replaces it and disconnect closes it.
     */
    var connection: USBDeviceConnection? = null

    override suspend fun connect(context: Context, usbDevice: UsbDevice) {
        kotlin.runCatching {
            val usbConnection = getUsbConnection(context, usbDevice)
            val serialConnection = USBDeviceConnection(usbConnection,
                usbDevice,
                false,
                deviceClass)
            // Open runs before parameter setup; if either throws, the new connection is closed and
            // the error rethrown so runCatching logs it.
            try {
                serialConnection.open()
                serialConnection.setupUsbConnectionParameters(usbConfig)
            } catch (e: Throwable) {
                kotlin.runCatching { serialConnection.close() }
                throw e
            }
            // The old connection is closed only once the new one is ready, so a failed attempt
            // leaves it untouched.
            connection?.close()
            connection = serialConnection
        }.onSuccess {
            FirebaseAnalyticsManager.logEvent("usb_display_vfd_connected") {
                putInt("vendorId", usbDevice.vendorId)
                putInt("productId", usbDevice.productId)
            }

        }.onFailure {
            Timber.e(it, "Failed to connect vfd display ${usbDevice.readableIdentifier}")
        }
    }


    override suspend fun disconnect(usbDevice: UsbDevice) {
        connection?.close()
    }
}
