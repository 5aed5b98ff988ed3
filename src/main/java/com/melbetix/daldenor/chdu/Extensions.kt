/*
 * Writes each argument preceded by its index as a string key, so pack(a, b) emits "0", a, "1", b.
 */
package com.melbetix.daldenor.chdu

import org.msgpack.core.MessageBufferPacker

fun MessageBufferPacker.pack(vararg data: Any) {
    data.forEachIndexed { index, value ->
        packString(index.toString())
        when (value) {
            is Int -> packInt(value)
            is Long -> packLong(value)
            is Boolean -> packBoolean(value)
            is String -> packString(value)
        }
    }

}
