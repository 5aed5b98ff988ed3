/*
 * Wraps a pair of byte streams behind one interface so callers read and write through a single
 * object. Every default read, write and available call catches any throwable from the stream and
 * rethrows it as GPTerminalIOException with the original's text. Implementations supply the
 * streams, open and close.
 */
package com.melbetix.terminal.gpterminalslib.io

import com.melbetix.terminal.gpterminalslib.protocol.GPTerminalIOException
import com.melbetix.terminal.gpterminalslib.protocol.Packet
import java.io.InputStream
import java.io.OutputStream

interface GpIO {
    abstract val inputStream: InputStream
    abstract val outputStream: OutputStream
    abstract fun open(): GpIO
    abstract fun close()
    fun read(): Int {
        return kotlin.runCatching { inputStream.read() }
            .getOrElse { throw GPTerminalIOException("Read failed with IO exception: $it") }
    }

    /**
     * Returns the number of bytes read, or -1 at end of stream, as InputStream.read does.
     */
    fun read(bytes: ByteArray): Int {
        return kotlin.runCatching { inputStream.read(bytes) }
            .getOrElse { throw GPTerminalIOException("Read byte array failed with IO exception: $it") }
    }

    fun write(singleChar: Int) {
        kotlin.runCatching { outputStream.write(singleChar) }
            .getOrElse { throw GPTerminalIOException("Write int failed with IO exception: $it") }
    }

    fun write(packet: Packet) {
        kotlin.runCatching { outputStream.write(packet.toByteArray()) }
            .getOrElse { throw GPTerminalIOException("Write packet failed with IO exception: $it") }
    }

    fun available(): Int {
        return kotlin.runCatching { inputStream.available() }
            .getOrElse { throw GPTerminalIOException("Available failed with IO exception: $it") }
    }

    /**
     * Closes before opening, so an implementation's open must work again on the same object after
     * close.
     */
    fun reset() {
        close()
        open()
    }
    var timeout: Int
}
