/*
 * Holds a packet payload both as encoded bytes and as a map of one-character field names to
 * values, deriving whichever side the caller does not supply so the two stay consistent.
 */
package com.melbetix.terminal.gpterminalslib.protocol

import com.melbetix.terminal.gpterminalslib.protocol.constants.ENCODING
import com.melbetix.terminal.gpterminalslib.protocol.constants.FS

data class PacketData private constructor(val data: ByteArray, val fields: Map<Char, String>) {
    constructor(fields: Map<Char, String>) : this(serialize(fields).toByteArray(ENCODING), fields)
    constructor(data: ByteArray) : this(data, parseFields(data))

    val length: Int
        get() = data.size

    operator fun get(fieldName: Char): String? = fields[fieldName]

    companion object {
        // Fields are separated by the FS character
        private fun serialize(fields: Map<Char, String>) = fields.map {
            "${it.key}${it.value}"
        }.joinToString(FS.toChar().toString())

        /**
         * Splits on FS and drops empty segments; each segment's first character is the key and the
         * rest the value, with a repeated key keeping its last value, so "A1", FS, FS, "Bxy" gives
         * A=1, B=xy.
         */
        private fun parseFields(data: ByteArray) = if (data.isNotEmpty()) {
            String(data, ENCODING).split(FS.toChar()).filter { it.isNotEmpty() }.map { it[0] to it.substring(1) }.toMap()
        } else emptyMap()
    }

    override fun toString(): String {
        return "PacketData(fields=$fields)"
    }

}
