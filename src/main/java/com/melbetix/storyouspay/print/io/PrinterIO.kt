/*
 * Suspend contract for printer connections: open connects and returns the same object for
 * chaining, then writes and reads follow, and close releases it.
 */
package com.melbetix.storyouspay.print.io

import java.io.Closeable
import java.io.IOException

interface PrinterIO : Closeable {

    @Throws(IOException::class)
    override fun close()

    suspend fun open(timeout: Int = DEFAULT_CONNECTION_TIMEOUT): PrinterIO

    suspend fun write(data: ByteArray)

    suspend fun readByte(timeout: Int): Byte

    suspend fun read(buffer: ByteArray, timeout: Int): Int

    companion object {
        const val DEFAULT_CONNECTION_TIMEOUT = 5000
    }

}
