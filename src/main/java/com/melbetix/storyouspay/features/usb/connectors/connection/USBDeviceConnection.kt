/*
 * Wraps an Android USB connection for bulk reads and writes and control transfers on one interface
 * of a device. open() must run first: it picks the interface, finds a bulk out-endpoint and an
 * in-endpoint, stores them in nullable fields and claims the interface, and read and write depend
 * on those fields. Every transfer and close() take the same mutex, so only one runs at a time and
 * close waits for any transfer in progress. Blocking platform calls run on Dispatchers.IO through
 * runInterruptible, so cancelling the coroutine interrupts the waiting thread, and negative
 * platform results are turned into exceptions.
 */
package com.melbetix.storyouspay.features.usb.connectors.connection

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.print.printers.USBConnectionException
import com.melbetix.storyouspay.features.print.printers.USBDataTransferException
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import kotlin.math.max

/**
 * Handles low-level connection with a USB device.
 */
class USBDeviceConnection(
    internal val usbConnection: UsbDeviceConnection,
    private val usbDevice: UsbDevice,
    private val isReadOnly: Boolean = false,
    private val usbDeviceClass: Int,
) {

    /**
     * A getter, so the tag is applied again on each log call.
     */
    private val timber get() = Timber.tag("USB comm")

    /**
     * Shared by write, read, controlTransfer and close so their transfers never overlap.
     */
    private val ioMutex = Mutex()

    /**
     * These three fields are set only by open(); until then read and write throw because an
     * endpoint is null.
     */
    private var _usbInterface: UsbInterface? = null
    private var _usbOutEndpoint: UsbEndpoint? = null
    private var _usbInEndpoint: UsbEndpoint? = null

    /**
     * A null descriptor result is taken to mean the device is no longer reachable.
     */
    private fun isConnected(connection: UsbDeviceConnection): Boolean {
        return connection.rawDescriptors != null
    }

    private fun isBulkEndpoint(endpoint: UsbEndpoint): Boolean =
        endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK

    val isConnected: Boolean get() = isConnected(usbConnection)

    val vendorId: Int get() = usbDevice.vendorId
    val productId: Int get() = usbDevice.productId
    val readableIdentifier get() = usbDevice.readableIdentifier

    /**
     * Opens the connection, claims interfaces and sets up endpoints.
     */
    fun open(): USBDeviceConnection {
        val usbInterface = getUsbInterface(usbDevice)
            ?: throw USBConnectionException("No USB interface is class: $usbDeviceClass, but has: ${usbDevice.getInterfaceClasses()}")
        _usbInterface = usbInterface

        // May stay null here; it is only required when the connection is writable.
        _usbOutEndpoint = usbInterface.findUsbEndpoint {
            it.direction == UsbConstants.USB_DIR_OUT && isBulkEndpoint(it)
        }

        // Accepts an in-endpoint of any transfer type, and is required even for write-only use.
        _usbInEndpoint = usbInterface.findUsbEndpoint { it.direction == UsbConstants.USB_DIR_IN }
            ?: throw USBConnectionException("USB in-endpoint not found")

        if (!isReadOnly && _usbOutEndpoint == null) {
            throw USBConnectionException("USB out-endpoint not found for writable connector")
        }

        // force = true asks the platform to detach any kernel driver holding the interface.
        usbConnection.claimInterface(usbInterface, true)

        return this
    }

    suspend fun close() {
        ioMutex.withLock {
            // The interface is released before the connection is closed, inside the lock, so no
            // transfer is cut off mid-way.
            _usbInterface?.let { usbConnection.releaseInterface(it) }
            usbConnection.close()
        }
    }

    @Suppress("NBSP", "ImplicitNullableNothingType")
    suspend fun write(data: ByteArray) {
        ioMutex.withLock {
            val usbOutEndpoint = _usbOutEndpoint

            if (isReadOnly) throw USBConnectionException("Read only connection")

            if (!isConnected(usbConnection)) throw USBConnectionException("Device not connected")

            if (usbOutEndpoint == null) throw USBConnectionException("USB out endpoint is not initialized")

            // Example: maxPacketSize 512 gives 512-byte chunks, while 8 is raised to 64.
            val CHUNK_SIZE = max(MIN_PACKET_SIZE, usbOutEndpoint.maxPacketSize)
            for (i in data.indices step CHUNK_SIZE) {

                while (!isConnected(usbConnection)) {
                    throw USBDataTransferException("Device not connected")
                }

                // With 150 bytes and 64-byte chunks, offsets 0, 64 and 128 get lengths 64, 64 and
                // 22.
                val len = if (i + CHUNK_SIZE < data.size) CHUNK_SIZE else data.size - i

                // The offset overload sends len bytes of data starting at index i, with no copy of
                // the array.
                val bytesWritten = runInterruptible(Dispatchers.IO) {
                    usbConnection.bulkTransfer(
                        usbOutEndpoint,
                        data,
                        i,
                        len,
                        WRITE_TIMEOUT
                    )
                }

                // The slice is built only when debug logging runs, because the message is a
                // lambda.
                logDebug { "Write bytes: $bytesWritten, write part: ${data.slice(i until i + len)}" }

                when {
                    bytesWritten < 0 -> {
                        throw USBDataTransferException("Failed to write to USB er:$bytesWritten")
                    }

                    // A short write is reported as a failure; the rest of the data is not retried
                    // or sent.
                    bytesWritten != len -> {
                        throw USBDataTransferException("Failed to write all bytes")
                    }
                }
            }
        }
    }

    @Suppress("NBSP")
    suspend fun controlTransfer(
        requestType: Int,
        request: Int,
        value: Int,
        index: Int,
        buffer: ByteArray?,
        length: Int,
        timeout: Int
    ): Int {
        // withLock returns the lambda's value, so the non-negative platform result is returned to
        // the caller.
        return ioMutex.withLock {
            val result = runInterruptible(Dispatchers.IO) {
                usbConnection.controlTransfer(
                    requestType,
                    request,
                    value,
                    index,
                    buffer,
                    length,
                    timeout
                )
            }

            // The buffer is decoded as text with the default charset only for logging.
            logDebug { "Control transfer result: $result, requestType: $requestType, request: $request, value: $value, index: $index, buffer: ${buffer?.let { String(it) }}, length: $length, timeout: $timeout" }

            when {
                result < 0 -> {
                    throw USBDataTransferException(
                        "Failed to control transfer er:$result, reqType: $requestType," +
                                "request: $request,val: $value,idx: $index,buffer: $buffer,len: $length,timeout: $timeout"
                    )
                }
            }
            result
        }
    }

    /**
     * Fills buffer from index 0 and returns how many bytes arrived, which may be fewer than
     * buffer.size.
     */
    suspend fun read(buffer: ByteArray, timeout: Int): Int = ioMutex.withLock {
        val usbInEndpoint = _usbInEndpoint

        if (usbInEndpoint == null) throw USBConnectionException("USB in endpoint is not initialized")

        if (!isConnected) throw USBConnectionException("Device not connected")

        val readBytes = runInterruptible(Dispatchers.IO) {
            usbConnection.bulkTransfer(
                usbInEndpoint,
                buffer,
                buffer.size,
                timeout
            )
        }

        // Negative error codes are clamped to 0 so take() gets a valid count.
        logDebug { "Read bytes: $readBytes, result: ${buffer.take(max(readBytes, 0)).joinToString()}" }

        when {
            // A zero-byte read is treated as an error, so callers never receive 0.
            readBytes == 0 -> {
                throw USBDataTransferException("No data read from USB")
            }

            readBytes < 0 -> {
                throw USBDataTransferException("Failed to read from USB er:$readBytes")
            }
        }

        return readBytes
    }

    /**
     * Relies on read throwing when nothing arrives, so buffer.first() always holds a received
     * byte.
     */
    suspend fun readByte(timeout: Int): Byte {
        val buffer = ByteArray(1)
        read(buffer, timeout)
        return buffer.first()
    }

    // region private methods
    /**
     * Returns the first USB interface with the correct class, or any one if the class
     * verification is skipped by feature flag.
     */
    private fun getUsbInterface(device: UsbDevice): UsbInterface? {
        // The flag is read on each open, not cached.
        val skipVerification =
            FeatureFlagging.isEnabled("posSkipVerifyUsbDeviceClass")

        // Returns the first match in index order; with the flag on, that is always interface 0 if
        // any exist.
        for (i in 0 until device.interfaceCount) device.getInterface(i).also {
            if (it.interfaceClass == usbDeviceClass || skipVerification) return it
        }

        return null
    }

    /**
     * Among several matches the highest address wins, for example 0x82 over 0x81.
     */
    private fun UsbInterface.findUsbEndpoint(condition: (endpoint: UsbEndpoint) -> Boolean): UsbEndpoint? {
        return (0 until endpointCount).mapNotNull {
            getEndpoint(it).takeIf(condition)
        }.maxByOrNull { it.address }
    }

    /**
     * Used only to build the error message when no interface matches.
     */
    private fun UsbDevice.getInterfaceClasses(): String = (0 until interfaceCount).map { getInterface(it).interfaceClass }.joinToString()
    // endregion

    private fun logDebug(msg: () -> String) {
        // The message lambda is evaluated only in debug builds.
        if (BuildConfig.DEBUG) timber.d(msg())
    }

    companion object {

        /**
         * Floor for the write chunk size when the endpoint reports a smaller packet size.
         */
        private const val MIN_PACKET_SIZE = 64
        /**
         * Timeout in milliseconds for each chunk's bulk transfer, not for the whole write.
         */
        private const val WRITE_TIMEOUT = 15000
    }
}
