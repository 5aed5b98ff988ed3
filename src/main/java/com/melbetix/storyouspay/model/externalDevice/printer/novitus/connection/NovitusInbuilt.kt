/*
 * Talks to a printer built into the terminal over an Android local socket with a fixed name, using
 * four-byte CRCs. Construction connects and takes the socket's streams, write and read then use
 * those streams, and finish closes both streams and the socket. If the socket is not connected
 * after connect returns, the streams stay null, so write drops its data and read returns -1.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection

import android.net.LocalSocket
import android.net.LocalSocketAddress

import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.Utils

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class NovitusInbuilt : NovitusConnection {
    private val socket = LocalSocket()
    private var inStream: InputStream? = null
    private var outStream: OutputStream? = null

    init {
        try {
            socket.connect(LocalSocketAddress("pl.novitus.k17.ports.pc"))
            // Reads wait at most 1000 ms; a timeout shows up as an IOException in read, which then
            // returns 0.
            socket.soTimeout = SOCKET_TIMEOUT
            if (socket.isConnected) {
                inStream = socket.inputStream
                outStream = socket.outputStream
            }
        } catch (e: IOException) {
            MelbetixLog.get().error("Novitus printer create socket error", e)
            Utils.closeQuietly(socket)
            throw e
        }
    }

    override fun write(data: ByteArray) {
        // With no stream the data is dropped silently; write errors are only logged, never thrown.
        val out = outStream ?: return
        try {
            out.write(data)
            outStream!!.flush() //!! because expression smart cast to 'OutputStream' is impossible, because 'outStream' is a mutable property that could have been changed by this time
        } catch (e: IOException) {
            MelbetixLog.get().error("Novitus printer write error", e)
        }
    }

    override fun read(target: ByteArray, start: Int, end: Int): Int {
        val inStream = inStream ?: return -1
        try {
            return inStream.read(target, start, end)
        } catch (e: ArrayIndexOutOfBoundsException) {
            MelbetixLog.get().error("Novitus printer read error: ${e.message}")
        } catch (e: IOException) {
            MelbetixLog.get().error("Novitus printer read error: ${e.message}")
        }
        // 0 marks a caught read error, such as a socket timeout, as opposed to -1 for a missing
        // stream.
        return 0
    }

    override fun finish() {
        Utils.closeQuietly(outStream)
        Utils.closeQuietly(inStream)
        Utils.closeSocketQuietly(socket)
    }

    override fun getCrcLength() = Novitus.CRC_LENGTH_4_BYTES

    companion object {
        private const val SOCKET_TIMEOUT = 1000
    }
}
