/*
 * Moves bytes to and from a printer over a Bluetooth serial link. open connects by address through
 * the shared BluetoothSPPManager and keeps the device's streams. write and read then use those
 * streams on the IO dispatcher, and close closes the device. open must succeed first, because the
 * connection and streams are lateinit.
 */
package com.melbetix.storyouspay.print.io

import com.melbetix.storyouspay.model.externalDevice.BluetoothSPPManager

import java.io.DataInputStream
import java.io.DataOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BluetoothPrinterIO(private val bluetoothAddress: String?) : PrinterIO {
    private lateinit var deviceConnection: BluetoothSPPManager.Device
    private lateinit var inStream : DataInputStream
    private lateinit var outStream : DataOutputStream

    override suspend fun open(timeout: Int) : PrinterIO {
        bluetoothAddress?: throw IllegalArgumentException("BT address cannot be null")
        // The address is uppercased before lookup, so "aa:bb" and "AA:BB" reach the same device.
        val address = bluetoothAddress.uppercase()
        deviceConnection = BluetoothSPPManager.INSTANCE.connectDeviceByAddress(address)?:throw IllegalStateException("Failed to connect to device $address")
        inStream = deviceConnection.inputStream
        outStream = deviceConnection.outputStream
        return this
    }

    override suspend fun write(data: ByteArray) {
        withContext(Dispatchers.IO) {
            outStream.write(data)
            outStream.flush()
        }
    }

    override suspend fun readByte(timeout: Int): Byte {
        val buff = ByteArray(1)
        read(buff,timeout)
        return buff[0]
    }

    override suspend fun read(buffer: ByteArray, timeout: Int): Int {
        // Polls up to five times, 300 ms apart, for about 1.5 s in total regardless of timeout,
        // and throws if nothing has arrived. The result is the count that InputStream.read
        // returns, which may be smaller than the buffer.
        return withContext(Dispatchers.IO) {
            // wait for incoming data, checking after each delay
            for (j in 1..MAX_TRIES) {
                delay(READ_DELAY)
                if (inStream.available() > 0) break
            }
            if (inStream.available() > 0) {
                inStream.read(buffer)
            } else throw IllegalStateException("No data available for read")
        }

    }

    override fun close() {
        deviceConnection.close()
    }

    companion object {
        private const val READ_DELAY = 300L
        private const val MAX_TRIES = 5
    }
}
