/*
 * Keeps one open USB printer connection per serial number and hands it out on request, opening one
 * when none is cached. connect checks permission, opens the device, replaces any entry under the
 * same serial, and logs success to analytics or failure to Timber without rethrowing.
 * getConnection returns a cached connection or scans attached devices through findUsbDevice, which
 * connects the found printer and reads it back from the map.
 */
package com.melbetix.storyouspay.features.usb.connectors

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.melbetix.storyouspay.features.print.printers.USBConnectionException
import com.melbetix.storyouspay.features.print.printers.USBDeviceNotFoundException
import com.melbetix.storyouspay.features.print.printers.USBPermissionException
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import com.melbetix.storyouspay.features.print.printers.readableSerialNumber
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class USBPrinterConnector : USBDeviceConnector(USBSerialDeviceType.PRINTER, true, 7),
    KoinComponent {

    /**
     * Keyed by serial number, or by the empty string when a device reports none, so such devices
     * share one slot.
     */
    private val connections = ConcurrentHashMap<String, USBDeviceConnection>()
    private val externalDeviceRepo: ExternalDeviceRepository by inject()

    private fun getHardwareId(device: UsbDevice) = device.readableSerialNumber ?: ""

    override suspend fun connect(context: Context, usbDevice: UsbDevice) {
        // runCatching swallows every failure, including the permission exception thrown right
        // after asking for access, so callers see a failure only as a missing map entry.
        runCatching {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

            if (!usbManager.hasPermission(usbDevice)) {
                externalDeviceRepo.requestPermission(context, usbDevice, USBSerialDeviceType.PRINTER)
                throw USBPermissionException("No access - requesting permission to USB device")
            }

            val usbConnection =
                usbManager.openDevice(usbDevice) ?: throw USBConnectionException("USB connection cannot be null")

            val usbDeviceConnection = USBDeviceConnection(usbConnection, usbDevice, false, deviceClass)

            // An earlier connection under the same key is closed before the new one is stored.
            connections[getHardwareId(usbDevice)]?.close()
            connections[getHardwareId(usbDevice)] = try {
                usbDeviceConnection.open()
            } catch (e: Exception) {
                // Closes the raw handle so a failed open does not leave the device open, then
                // rethrows into runCatching.
                usbConnection.close()
                throw e
            }
        }.onSuccess {
            FirebaseAnalyticsManager.logEvent("usb_printer_connected") {
                putInt("vendorId", usbDevice.vendorId)
                putInt("productId", usbDevice.productId)
            }
        }.onFailure {
            Timber.e(it, "Failed to connect printer ${usbDevice.readableIdentifier}")
        }
    }

    override suspend fun disconnect(usbDevice: UsbDevice) {
        // Does nothing when no connection is stored for this serial.
        connections.remove(getHardwareId(usbDevice))?.close()
    }

    @Throws(USBDeviceNotFoundException::class)
    suspend fun getConnection(context: Context, hardwareId: String?): USBDeviceConnection? {
        // A null id looks up the empty-string key, the slot used by printers without a serial
        // number.
        val connection = connections[hardwareId.orEmpty()]

        return if (connection == null) {
            findUsbDevice(context, hardwareId)
        } else {
            connection
        }
    }

    @Throws(USBDeviceNotFoundException::class)
    private suspend fun findUsbDevice(context: Context, hardwareId: String?): USBDeviceConnection? {
        val devices = (context.getSystemService(Context.USB_SERVICE) as UsbManager).deviceList.values

        // Exact serial number match first, then any printer when no id is given
        val device: UsbDevice =
            devices.find { matches(it, hardwareId) } ?: devices.find { matches(it, hardwareId, true) }
                    ?: throw USBDeviceNotFoundException("No matching USB device found with hwId: $hardwareId. ${devices.logConnected()}")

        // connect does not throw on failure, so the lookup below can still return null after a
        // device was found.
        if (connections[getHardwareId(device)] == null) {
            connect(context, device)
        }

        return connections[getHardwareId(device)]
    }

    /**
     * With a null id, the first pass only accepts a printer whose serial is null, and the second
     * accepts any printer; with a non-null id, both passes need an exact serial match.
     */
    private fun matches(device: UsbDevice, hardwareId: String?, allowNullIdMatch: Boolean = false) =
        ((allowNullIdMatch && hardwareId == null) || device.readableSerialNumber == hardwareId) && externalDeviceRepo.getDeviceTypeFromXml(
            device
        ) == TYPE_PRINTER

    /**
     * Two devices A and B give "Connected devices: {A}, {B}".
     */
    private fun Collection<UsbDevice>.logConnected() =
        joinToString("}, {", "Connected devices: {", "}") { it.readableIdentifier }

    companion object {
        private const val TYPE_PRINTER = "printer"
    }
}
