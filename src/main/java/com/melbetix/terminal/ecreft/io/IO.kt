/*
 * Describes a byte-stream link to a terminal: implementations supply streams, a timeout, open and
 * close. The default methods reset by closing then reopening and turn write failures into a
 * TerminalException.
 */
package com.melbetix.terminal.ecreft.io

import com.melbetix.terminal.ecreft.protocol.TerminalException
import java.io.InputStream
import java.io.OutputStream

interface IO {
    val inputStream: InputStream
    val outputStream: OutputStream

    var timeout: Int

    fun open(): IO
    fun close()
    fun reset() {
        // The IO returned by open is discarded, so reset relies on open reinitialising this same
        // object.
        close()
        open()
    }

    fun write(singleChar: Int) {
        try {
            outputStream.write(singleChar)
        } catch (e: Throwable) {
            throw TerminalException("Write failed with IO exception: $e")
        }
    }

    fun write(bytes: ByteArray) {
        try {
            outputStream.write(bytes)
        } catch (e: Throwable) {
            throw TerminalException("Write failed with IO exception: $e")
        }
    }
}
