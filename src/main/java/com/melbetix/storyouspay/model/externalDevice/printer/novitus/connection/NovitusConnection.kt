/*
 * Byte transport for Novitus printers: write, read, close, and the CRC length it uses.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection

interface NovitusConnection {
    fun getCrcLength(): Int

    fun write(data: ByteArray)
    fun read(target: ByteArray, start: Int, end: Int): Int
    fun finish()
}
