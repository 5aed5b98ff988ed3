/*
 * Adapts a Bluetooth SPP connection to the printer IO interface. open uppercases the address, asks
 * the shared BluetoothSPPManager for a device and keeps that device's data streams. Writes send
 * bytes straight to the output stream. read polls one byte at a time until the requested count
 * arrives or the timeout passes. Before a successful open, both streams are null, so every write
 * and read returns -1, and close only flushes.
 */
package com.melbetix.storyouspay.model.externalDevice.printer

import com.melbetix.storyouspay.exceptions.ReadFailedException
import com.melbetix.storyouspay.model.externalDevice.BluetoothSPPManager
import com.melbetix.storyouspay.print.io.IO
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.Locale
import timber.log.Timber

/**
 * Bluetooth SPP printer I/O that connects to the device by its address.
 */
class BTPrintingModified : IO() {
    /**
     * These are set only by a successful open; null means no connection is available.
     */
    private var outStream: DataOutputStream? = null
    private var inStream: DataInputStream? = null

    fun open(btAddress: String?): Boolean {
        // A null address fails at once without attempting a connection.
        var addr: String = btAddress ?: return false
        var res: BluetoothSPPManager.Device?
        addr = addr.uppercase(Locale.ROOT)
        res = BluetoothSPPManager.INSTANCE.connectDeviceByAddress(addr)
        if (res != null) {
            outStream = res.outputStream
            inStream = res.inputStream
            return true
        }
        return false
    }

    /**
     * Only flushes and ignores any failure; the streams are neither closed nor cleared.
     */
    override fun close() {
        outStream?.run {
            try {
                flush()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Returns count on success, or -1 when not open or on any exception.
     */
    override fun write(buffer: ByteArray, offset: Int, count: Int): Int {
        outStream?.run {
            try {
                write(buffer, offset, count)
                return count
            } catch (e: Throwable) {
                Timber.tag(TAG_WRITE).d(e)
            }
        }
        return -1
    }

    /**
     * DataOutputStream.write(int) sends only the low 8 bits of each value; an exception partway
     * through can leave earlier values already sent, yet -1 is returned.
     */
    fun write(buffer: IntArray): Int {
        outStream?.run {
            try {
                var i = 0
                while (i < buffer.size) {
                    outStream!!.write(buffer[i])
                    i++
                }
                return buffer.size
            } catch (e: Throwable) {
                Timber.tag(TAG_WRITE).d(e)
            }
        }
        return -1
    }

    /**
     * Returns how many bytes arrived before count was reached or timeout milliseconds passed, so a
     * short result is possible; with no data and timeout 100, about ten 10 ms polls run and 0 is
     * returned.
     */
    override fun read(buffer: ByteArray, offset: Int, count: Int, timeout: Int): Int {
        var sum = 0
        inStream?.run {
            try {
                val startTime = System.currentTimeMillis()
                while (System.currentTimeMillis() - startTime < timeout) {
                    // A count of 0, or a timeout of 0 or less, returns 0 without reading.
                    if (sum == count) break
                    val readByte = readByte(buffer, offset + sum)
                    sum += readByte
                }
            } catch (e: Throwable) {
                Timber.tag(TAG_READ).e(e, "Read failed")
                return -1
            }
            return sum
        }
        return -1
    }

    @Throws(ReadFailedException::class)
    private fun readByte(buff: ByteArray, pos: Int): Int {
        inStream?.run {
            try {
                var read = 0
                if (available() > 0) {
                    val r = read(buff, pos, 1)
                    if (r == 0) {
                        throw ReadFailedException()
                    }
                    read += r
                } else {
                    sleep(DELAY)
                }
                return read
            } catch (_: Throwable) {
                // any failure is reported as ReadFailedException below
            }
        }
        throw ReadFailedException()
    }

    /**
     * Restores the interrupt flag so callers can still see the interruption.
     */
    private fun sleep(l: Long) {
        try {
            Thread.sleep(l)
        } catch (e: Throwable) {
            Timber.tag(TAG_READ).e("interrupted")
            Thread.currentThread().interrupt()
        }
    }

    companion object {
        private const val TAG = "BTPrinting"
        private const val TAG_WRITE = "$TAG.Write"
        private const val TAG_READ = "$TAG.Read"

        /**
         * Poll interval in milliseconds between availability checks.
         */
        private const val DELAY: Long = 10
    }

}
