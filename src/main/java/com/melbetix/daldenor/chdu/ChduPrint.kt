/*
 * Packs a print record into a MessagePack byte array that starts with the string tag "print", and
 * recognizes such arrays by that tag. Readers must expect the fields in the order pack writes
 * them.
 */
package com.melbetix.daldenor.chdu

import org.msgpack.core.MessagePack
import java.util.Date
import java.util.concurrent.TimeUnit

data class ChduPrint(
    val date: Date,
    val filename: String,
    val bytesStart: Int,
    val bytesTotal: Int,
    val data: ByteArray
) : ChduData {

    override fun pack(): ByteArray {
        with(MessagePack.newDefaultBufferPacker()) {
            packString("print")
            packString(filename)
            packInt(bytesStart)
            packInt(bytesTotal)
            // Milliseconds become whole seconds with the fraction dropped, so 1500 ms packs as 1.
            packInt(TimeUnit.MILLISECONDS.toSeconds(date.time).toInt())
            // Writes the length header first and then the raw bytes, so readers know where the
            // payload ends.
            packBinaryHeader(data.size)
            writePayload(data)
            return toByteArray()
        }
    }

    companion object {
        fun isValidPayload(payload: ByteArray): Boolean {
            // Only the leading tag is read, and the rest of the payload is not checked.
            return MessagePack.newDefaultUnpacker(payload).use { it.unpackString() == "print" }
        }
    }
}
