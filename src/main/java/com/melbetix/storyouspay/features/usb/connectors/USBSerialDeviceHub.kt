package com.melbetix.storyouspay.features.usb.connectors

import android.content.Context
import android.hardware.usb.UsbDevice
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import java.util.Locale
import timber.log.Timber

/**
 * This class is responsible for connection with particular device class. USB serial device can have multiple interfaces, but each of these interfaces is considered separate USB device.
 * so to be compatible with Android is needed to treat them separately. Here we can actually create connection with each of USB devices.
 */
object USBSerialDeviceHub {

    /**
     * The init block puts one connector for every type in this map, so the getters below find an
     * entry unless one is removed.
     */
    val deviceConnectors: HashMap<USBSerialDeviceType, USBDeviceConnector> = hashMapOf()

    init {
        USBSerialDeviceType.entries.forEach {
            deviceConnectors[it] = it.instance
        }
    }

    private val timber get() = Timber.tag("USB connector hub")

    /**
     * userType is matched to an enum name after uppercasing, e.g. "barcode_reader" gives
     * BARCODE_READER. valueOf throws if no name matches.
     */
    suspend fun connect(userType: String, context: Context, usbDevice: UsbDevice) {
        val type = USBSerialDeviceType.valueOf(userType.uppercase(Locale.getDefault()))
        timber.i("Connecting usb device ${usbDevice.readableIdentifier}, as $type")
        (deviceConnectors[type] ?: type.instance)
            .apply { connect(context, usbDevice) }
            .let { deviceConnectors[type] = it }
    }

    suspend fun disconnect(userType: String, usbDevice: UsbDevice) {
        val type = USBSerialDeviceType.valueOf(userType.uppercase(Locale.getDefault()))
        timber.i("Disconnecting usb device ${usbDevice.readableIdentifier}, as $type")
        // This does nothing if no connector is stored for the type.
        deviceConnectors[type]?.apply { disconnect(usbDevice) }
    }

    /**
     * Returns the scale connector
     * @return the scale connector
     */
    val scale get() = deviceConnectors[USBSerialDeviceType.SCALE] as USBScaleConnector

    /**
     * Returns the printer connector
     * @return the printer connector
     */
    val printer get() = deviceConnectors[USBSerialDeviceType.PRINTER] as USBPrinterConnector

    /**
     * Returns the display connector
     * @return the display connector
     */
    val display get() = deviceConnectors[USBSerialDeviceType.DISPLAY] as USBDisplayVFDConnector

    /**
     * Returns the barcode reader connector
     * @return the barcode reader connector
     */
    val barcodeReader get() = deviceConnectors[USBSerialDeviceType.BARCODE_READER] as USBBarcodeReaderConnector
}
