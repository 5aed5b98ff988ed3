/*
 * Opens a USB scale connection, picks a scale protocol implementation from the repository setting,
 * applies that protocol's USB parameters and publishes both through public fields. Connect builds
 * the connection, opens it, then configures it. Only then does it replace the previous connection
 * and scale. On success, a Firebase event records the protocol and device IDs. Any failure runs
 * disconnect and logs the device identifier.
 */
package com.melbetix.storyouspay.features.usb.connectors

import android.content.Context
import android.hardware.usb.UsbDevice
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.features.usb.scale.CasDepUsbScale
import com.melbetix.storyouspay.features.usb.scale.Dialog06UsbScale
import com.melbetix.storyouspay.features.usb.scale.EanPcIplUsbScale
import com.melbetix.storyouspay.features.usb.scale.ScaleProtocol
import com.melbetix.storyouspay.features.usb.scale.UsbScale
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class USBScaleConnector : USBDeviceConnector(
    type = USBSerialDeviceType.SCALE,
    isWritable = true,
    deviceClass = 0xFF
), KoinComponent {
    private val externalDeviceRepo: ExternalDeviceRepository by inject()
    /**
     * Set only after the protocol's USB parameters have been applied, and cleared by disconnect.
     */
    var scaleImplementation: UsbScale? = null

    var connection: USBDeviceConnection? = null

    override suspend fun connect(context: Context, usbDevice: UsbDevice) {
        runCatching {
            val usbConnection = getUsbConnection(context, usbDevice)

            val newConnection =
                USBDeviceConnection(
                    usbConnection,
                    usbDevice,
                    false,
                    deviceClass
                )
            // Closing the connection that just failed to open keeps its handle from staying open,
            // then the rethrow sends control to onFailure.
            val deviceConnection = try {
                newConnection.open()
            } catch (e: Throwable) {
                newConnection.close()
                throw e
            }

            // The protocol is read once per connect, so a changed setting applies only on the next
            // connect.
            val scale = when (externalDeviceRepo.scaleProtocol) {
                ScaleProtocol.DIALOG_06 -> Dialog06UsbScale(deviceConnection)
                ScaleProtocol.CAS_DEP -> CasDepUsbScale(deviceConnection)
                ScaleProtocol.EAN_PC_IPL -> EanPcIplUsbScale(deviceConnection)
            }
            try {
                deviceConnection.setupUsbConnectionParameters(scale.usbConfig)
            } catch (e: Throwable) {
                deviceConnection.close()
                throw e
            }

            this.scaleImplementation = scale
            // The old connection is closed only after the new one is fully configured, so a failed
            // attempt never swaps it out here.
            this.connection?.close()
            this.connection = deviceConnection
        }
            .onSuccess {
                FirebaseAnalyticsManager.logEvent("usb_scale_connected") {
                    putString("type", externalDeviceRepo.scaleProtocol.name)
                    putInt("vendorId", usbDevice.vendorId)
                    putInt("productId", usbDevice.productId)
                }
            }
            .onFailure {
                // Because a failed attempt never stored its connection, this closes the earlier
                // stored connection, if any, and clears the scale.
                disconnect(usbDevice)
                Timber.e(it, "Failed to connect Scale ${usbDevice.readableIdentifier}")
            }
    }

    override suspend fun disconnect(usbDevice: UsbDevice) {
        // Acts on the stored connection whichever usbDevice is passed.
        connection?.close()
        scaleImplementation = null
    }
}
