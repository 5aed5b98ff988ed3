/*
 * Connects to a printer over TCP and exposes the blocking socket streams as suspend calls for
 * PrinterIO. open must run first: it connects the single socket and creates both streams, which
 * write, readByte, read and close then use. Each read sets the socket timeout before blocking on
 * the Dispatchers.IO pool.
 */
package com.melbetix.storyouspay.print.io

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LANPrinterIO(private val hostname: String?, private val port: Int): PrinterIO {

    private val socket = Socket()

    private lateinit var inputStream: DataInputStream
    private lateinit var outputStream: DataOutputStream

    override suspend fun open(timeout: Int): PrinterIO {
        require(hostname != null) { "Host name can't be null" }

        val address = InetSocketAddress(hostname, port)

        // timeout is in milliseconds, and zero means wait without limit.
        socket.connect(address, timeout)

        outputStream = DataOutputStream(socket.getOutputStream())
        inputStream = DataInputStream(socket.getInputStream())

        return this
    }

    override suspend fun write(data: ByteArray) = withContext(Dispatchers.IO) {
        outputStream.write(data)
        outputStream.flush()
    }

    override suspend fun readByte(timeout: Int): Byte = withContext(Dispatchers.IO) {
        // A read that outlasts this timeout throws SocketTimeoutException instead of returning.
        socket.soTimeout = timeout

        inputStream.readByte()
    }

    override suspend fun read(buffer: ByteArray, timeout: Int): Int = withContext(Dispatchers.IO) {
        socket.soTimeout = timeout

        inputStream.read(buffer)
    }

    @Throws(IOException::class)
    override fun close() {
        outputStream.close()
        inputStream.close()
        socket.close()
    }
}
