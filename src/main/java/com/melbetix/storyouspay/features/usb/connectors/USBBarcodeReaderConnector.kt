/*
 * Connects a USB barcode reader and turns its byte stream into scanned code strings. connect opens
 * a USBDeviceConnection and starts a polling coroutine on the supplied scope. The coroutine
 * accumulates characters until a carriage return, then emits the collected text to a shared flow
 * that is also exposed as LiveData. If connecting fails, the new connection is closed, disconnect
 * is called and the error is logged.
 */
package com.melbetix.storyouspay.features.usb.connectors

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import com.melbetix.storyouspay.features.usb.connectors.connection.USBDeviceConnection
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

open class USBBarcodeReaderConnector(
    deviceClass: Int = UsbConstants.USB_CLASS_VENDOR_SPEC,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : USBDeviceConnector(
    type = USBSerialDeviceType.BARCODE_READER,
    isWritable = false,
    deviceClass = deviceClass,
) {

    companion object {
        private const val BARCODE_POLL_TIMEOUT = 500
        private const val MAX_BARCODE_SIZE = 128
        private const val ENTER = '\r'
    }

    private var connection: USBDeviceConnection? = null
    /**
     * With no replay or buffer, codes emitted while nobody collects are dropped, and emit suspends
     * the read loop until every active collector has taken the value.
     */
    private val _scannedCode = MutableSharedFlow<String>()
    val scannedCodeFlow: SharedFlow<String> = _scannedCode.asSharedFlow()
    /**
     * A zero timeout stops collecting the flow as soon as the LiveData has no active observers.
     */
    val scannedCodeLive: LiveData<String> = _scannedCode.asLiveData(timeoutInMs = 0)
    private var barcodeReadJob: Job? = null

    override suspend fun connect(context: Context, device: UsbDevice) {
        runCatching {
            getUsbConnection(context, device).let { con ->
                USBDeviceConnection(
                    usbConnection = con,
                    usbDevice = device,
                    isReadOnly = false,
                    usbDeviceClass = deviceClass,
                )
            }.also { con ->
                runCatching { con.open() }.onFailure { e ->
                    runCatching { con.close() }
                    // Rethrowing lets the outer runCatching reach onFailure, so analytics only
                    // logs fully opened connections.
                    throw e
                }
                // listenForBarcode cancels the previous read job before the old connection is
                // closed and replaced.
                listenForBarcode(con)
                connection?.close()
                connection = con
            }
        }.onSuccess {
            FirebaseAnalyticsManager.logEvent(
                eventName = "usb_barcode_reader_connected",
                block = {
                    putInt("vendorId", device.vendorId)
                    putInt("productId", device.productId)
                },
            )
        }.onFailure { e ->
            disconnect(device)
            timber.e(e, "Failed to connect barcode reader ${device.readableIdentifier}")
        }
    }

    override suspend fun disconnect(device: UsbDevice) {
        connection?.close()
    }

    private val timber: Timber.Tree
        get() = Timber.tag("USB Barcode reader")

    // The reader sends the scanned code as characters terminated by a carriage return.
    private fun listenForBarcode(con: USBDeviceConnection) {
        barcodeReadJob?.cancel()
        barcodeReadJob = scope.launch {
            val scannedCode = StringBuilder()
            val buffer = ByteArray(MAX_BARCODE_SIZE)
            while (con.isConnected) {
                val read = runCatching {
                    con.read(buffer, BARCODE_POLL_TIMEOUT)
                }.getOrDefault(0)
                // Throws if the job was cancelled, so a replaced reader stops even while its
                // connection still reports connected.
                ensureActive()
                if (read <= 0) {
                    continue
                }
                // The builder survives across reads, so reads of "12" then "34\r" emit "1234".
                for (i in 0 until read) {
                    val char = buffer[i].toInt().toChar()
                    if (char == ENTER) {
                        timber.i("Scanned barcode: $scannedCode")
                        _scannedCode.emit(scannedCode.toString())
                        scannedCode.clear()
                    } else {
                        scannedCode.append(char)
                    }
                }
            }
        }
    }
}
