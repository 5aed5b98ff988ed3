package com.melbetix.storyouspay.usb

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.hardware.usb.IUsbSerialReader
import android.os.IBinder
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import com.melbetix.storyouspay.features.usb.permission.USBAttachDeviceActivity
import com.melbetix.storyouspay.features.usb.scale.Dialog06UsbScale
import com.melbetix.storyouspay.features.usb.scale.ReadUsbScaleWeightUseCase
import com.melbetix.storyouspay.features.usb.scale.ScaleProtocol
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection

/**
 * A USB serial scale (CAS DEP protocol) on a PL2303 adapter is connected as a scale when attached
 * (res/xml/external_devices.xml lists the adapter's ids) and weighs through ReadUsbScaleWeightUseCase;
 * Robolectric's USB manager holds the attached device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class, shadows = [UsbScaleTest.SerialLine::class])
class UsbScaleTest {

    /**
     * The serial line of the scale. Robolectric's own connection writes every bulk transfer out,
     * whatever the endpoint's direction, and leaves the native descriptors null (read as
     * "not connected"); here IN transfers take what the scale sent.
     */
    @Implements(UsbDeviceConnection::class)
    class SerialLine : ShadowUsbDeviceConnection() {
        @Implementation
        protected fun getRawDescriptors(): ByteArray = ByteArray(18)

        @Implementation
        override fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int): Int {
            if (request == SET_LINE_CODING) lineCodings += buffer!!.copyOf(length)
            return length
        }

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
            if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
                answer(buffer.copyOfRange(offset, offset + length)).forEach { fromScale.put(it) }
                return super.bulkTransfer(endpoint, buffer, offset, length, timeout)
            }
            var count = 0
            var next = fromScale.poll(timeout.toLong(), TimeUnit.MILLISECONDS)
            while (next != null && count < length) {
                buffer[offset + count++] = next
                if (count < length) next = fromScale.poll()
            }
            return if (count == 0) -1 else count
        }

        @Implementation
        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
            bulkTransfer(endpoint, buffer, 0, length, timeout)

        companion object {
            const val SET_LINE_CODING = 0x20
            val fromScale = LinkedBlockingQueue<Byte>()
            val lineCodings = CopyOnWriteArrayList<ByteArray>()
            /** What the scale sends back to what it is sent; a CAS DEP scale sends back nothing. */
            var answer: (ByteArray) -> ByteArray = { ByteArray(0) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** A vendor-class (0xFF) serial device with a bulk IN and OUT endpoint. */
    private fun serialDevice(): UsbDevice {
        val serial = UsbInterface(0, 0, "serial", 0xFF, 0, 0).apply {
            setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0), UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
        }
        val configuration = UsbConfiguration(1, "serial", 0x80, 50).apply { setInterfaces(arrayOf(serial)) }
        // a Prolific PL2303 serial adapter (067B:2303)
        return UsbDevice.Builder("/dev/bus/usb/001/002", 0x067B, 0x2303, 0, 0, 0, "CAS", "PD-II", "1.0",
            arrayOf(configuration), null, false, false, false, false, false).build(object : IUsbSerialReader {
            override fun getSerial(packageName: String?) = "SN-1"
            override fun asBinder(): IBinder? = null
        })
    }

    @Test
    fun casDepScaleWeighsOverUsbSerial() {
        // The scale keeps sending its weight line.
        val scale = thread(isDaemon = true) {
            runCatching {
                while (true) {
                    "ST,GS, Weight :  1,250kg\r\n".toByteArray().forEach { SerialLine.fromScale.put(it) }
                    Thread.sleep(100)
                }
            }
        }
        val device = serialDevice()
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, true)
        app.repProvider.externalDevice.scaleProtocol = ScaleProtocol.CAS_DEP

        // Attaching it starts the app's attach screen, which connects it as the kind its ids list.
        Robolectric.buildActivity(USBAttachDeviceActivity::class.java,
            Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device)).setup()
        IdleUntil()("scale connected") { USBSerialDeviceHub.scale.scaleImplementation != null }
        val result = runBlocking { ReadUsbScaleWeightUseCase().invoke(BigDecimal("12.00")) }
        scale.interrupt()

        assertEquals(ReadUsbScaleWeightUseCase.Result.MeasureSuccess(BigDecimal("1.250")), result)
        // CAS DEP line: 9600 baud (little-endian), stop bits 0, parity 1, 7 data bits.
        assertArrayEquals(byteArrayOf(0x80.toByte(), 0x25, 0, 0, 0, 1, 7), SerialLine.lineCodings.single())
    }

    @Test
    fun dialog06ScaleSetToGramsWeighsInKilograms() {
        // A Dialog 06 scale set to grams: it acknowledges the unit price (record 01) and answers
        // the weight request (EOT ENQ) with record 02: unit 2 (grams), 1250, unit and selling price.
        SerialLine.answer = { sent ->
            if (sent.contentEquals(byteArrayOf(0x04, 0x05))) "\u000202\u001b2\u001b01250\u001b001200\u001b001500\u0003".toByteArray()
            else byteArrayOf(0x06)
        }
        val device = serialDevice()
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, true)
        app.repProvider.externalDevice.scaleProtocol = ScaleProtocol.DIALOG_06

        Robolectric.buildActivity(USBAttachDeviceActivity::class.java,
            Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device)).setup()
        IdleUntil()("scale connected") { USBSerialDeviceHub.scale.scaleImplementation is Dialog06UsbScale }
        val result = runBlocking { ReadUsbScaleWeightUseCase().invoke(BigDecimal("12.00")) }

        // 1250 g is 1.25 kg, the unit the app weighs in.
        assertEquals(ReadUsbScaleWeightUseCase.Result.MeasureSuccess(BigDecimal("1.25")), result)
    }
}
