/*
 * Holds one typed record and converts it to and from a five-entry MessagePack map keyed "0" to
 * "4". unpack reads the fields back through ChduMessageUnpacker in exactly the order pack writes
 * them.
 */
package com.melbetix.daldenor.chdu

import org.msgpack.core.MessagePack
import java.util.Date
import java.util.concurrent.TimeUnit

data class ChduMessage(
    val date: Date,
    @MessageType val type: Int,
    val sent: Boolean,
    val receiptNumber: Int = 0,
    val data: String
) : ChduData {

    override fun pack(): ByteArray {
        with(MessagePack.newDefaultBufferPacker()) {
            packMapHeader(MAP_SIZE)
            // Milliseconds become whole seconds, so 1500000000999 ms packs as 1500000000 and
            // sub-second precision is lost on a round trip.
            pack(TimeUnit.MILLISECONDS.toSeconds(date.time).toInt(), type, sent, receiptNumber, data)
            return toByteArray()
        }
    }

    companion object {
        private const val MAP_SIZE = 5

        fun unpack(payload: ByteArray, unpackData: Boolean = true): ChduMessage {
            return ChduMessageUnpacker(MessagePack.newDefaultUnpacker(payload)).run {
                assertHeader(MAP_SIZE)
                ChduMessage(
                    Date(TimeUnit.SECONDS.toMillis(unpackInt().toLong())),
                    unpackInt(),
                    unpackBoolean(),
                    unpackInt(),
                    if (unpackData) unpackString() else ""
                )
            }
        }

        /**
         * Checks a payload by decoding everything except the text, throwing if the header or keys
         * do not match.
         */
        fun isValidPayload(payload: ByteArray) = unpack(payload, false)
    }
}
