/*
 * Reads a ChduMessage-style map from a MessagePack stream, checking the entry count and that each
 * key is the next index as a string.
 */
package com.melbetix.daldenor.chdu

import com.melbetix.daldenor.exceptions.ChduMessageException
import org.msgpack.core.MessageUnpacker

class ChduMessageUnpacker(private val unpacker: MessageUnpacker) {

    /**
     * Next expected key; it advances on every read, even one that then fails the check.
     */
    private var order = 0

    fun assertHeader(expectedSize: Int) {
        // A header that cannot be read counts as size 0, so garbage input fails with the same
        // exception.
        if ((kotlin.runCatching { unpacker.unpackMapHeader() }.getOrDefault(0) != expectedSize)) {
            throw ChduMessageException("Not a CHDU message")
        }
    }

    fun unpackInt(): Int = assertOrderAndUnpack {
        unpackInt()
    }

    fun unpackBoolean(): Boolean = assertOrderAndUnpack {
        unpackBoolean()
    }

    fun unpackString(): String = assertOrderAndUnpack {
        unpackString()
    }

    // Each value is preceded by its index as a string key; the keys must come in order.
    private fun <T> assertOrderAndUnpack(block: MessageUnpacker.() -> T): T {
        if (unpacker.unpackString() != (order++).toString()) throw ChduMessageException("Wrong format")
        return unpacker.block()
    }
}
