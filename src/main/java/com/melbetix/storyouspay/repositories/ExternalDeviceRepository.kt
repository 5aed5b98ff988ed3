package com.melbetix.storyouspay.repositories

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.view.InputDevice
import androidx.core.content.ContextCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.spcProvider
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceType
import com.melbetix.storyouspay.features.usb.connectors.XmlExternalDevice
import com.melbetix.storyouspay.features.usb.scale.ScaleProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber

/**
 * USB devices of the till: which kind each attached device is (printer, scale, display, barcode or
 * card reader), connecting and disconnecting it through [USBSerialDeviceHub], USB permission, and
 * the chosen scale protocol.
 */
class ExternalDeviceRepository(private val context: Context) {

    private val timber get() = Timber.tag("External devices")

    /**
     * Known USB devices by vendor and product id, from res/xml/external_devices.xml.
     */
    private val knownDevices: List<XmlExternalDevice> by lazy { loadKnownDevices() }

    var scaleProtocol: ScaleProtocol
        get() = context.spcProvider.externalDevices.scaleProtocol
        set(value) {
            context.spcProvider.externalDevices.scaleProtocol = value
        }

    /**
     * The device kind ([XmlExternalDevice] TYPE_ constants): a listed device by its ids, otherwise
     * a printer-class device is a printer and a HID device a barcode reader; null if unknown.
     */
    fun getDeviceTypeFromXml(device: UsbDevice): String? {
        knownDevices.firstOrNull { it.vendorId == device.vendorId && it.productId == device.productId }
            ?.let { return it.type }
        val classes = listOf(device.deviceClass) +
                (0 until device.interfaceCount).map { device.getInterface(it).interfaceClass }
        return when {
            UsbConstants.USB_CLASS_PRINTER in classes -> XmlExternalDevice.TYPE_PRINTER
            UsbConstants.USB_CLASS_HID in classes -> XmlExternalDevice.TYPE_BARCODE_READER
            else -> null
        }
    }

    suspend fun onUsbDeviceAttached(context: Context, device: UsbDevice) {
        val type = getDeviceTypeFromXml(device)
        if (type == null) {
            timber.i("Unknown USB device ${device.readableIdentifier}")
            return
        }
        USBSerialDeviceHub.connect(type, context, device)
    }

    suspend fun onUsbDeviceDetached(device: UsbDevice) {
        val type = getDeviceTypeFromXml(device) ?: return
        USBSerialDeviceHub.disconnect(type, device)
    }

    /**
     * Asks the user for access to the device; once granted, the device is connected as [type].
     */
    fun requestPermission(context: Context, device: UsbDevice, type: USBSerialDeviceType) {
        val appContext = context.applicationContext
        val usbManager = appContext.getSystemService(Context.USB_SERVICE) as UsbManager
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val answered = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                if (answered?.deviceName != device.deviceName) return
                appContext.unregisterReceiver(this)
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    CoroutineScope(Dispatchers.IO).launch {
                        USBSerialDeviceHub.connect(type.name, appContext, device)
                    }
                } else {
                    timber.w("USB permission denied for ${device.readableIdentifier}")
                }
            }
        }
        ContextCompat.registerReceiver(
            appContext, receiver, IntentFilter(ACTION_USB_PERMISSION), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        val intent = Intent(ACTION_USB_PERMISSION).setPackage(appContext.packageName)
        usbManager.requestPermission(
            device,
            PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Key events of an external keyboard (a USB or Bluetooth barcode scanner) are collected as
     * barcodes.
     */
    fun isExternalKeyboard(device: InputDevice): Boolean =
        !device.isVirtual &&
                device.sources and InputDevice.SOURCE_KEYBOARD == InputDevice.SOURCE_KEYBOARD &&
                (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q || device.isExternal)

    private fun loadKnownDevices(): List<XmlExternalDevice> = runCatching {
        val devices = mutableListOf<XmlExternalDevice>()
        context.resources.getXml(R.xml.external_devices).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "device") {
                    devices += XmlExternalDevice(
                        connType = parser.getAttributeValue(null, "conn-type") ?: "usb",
                        productId = parser.getAttributeIntValue(null, "product-id", -1),
                        vendorId = parser.getAttributeIntValue(null, "vendor-id", -1),
                        type = parser.getAttributeValue(null, "type")
                    )
                }
            }
        }
        devices
    }.onFailure { timber.e(it, "Failed to read known USB devices") }.getOrDefault(emptyList())

    companion object {
        private const val ACTION_USB_PERMISSION = "com.melbetix.storyouspay.USB_PERMISSION"
    }
}
