/*
 * Models one framed protocol message as a header plus a field payload and produces its wire bytes.
 * The convenience constructors build the header from the payload, so the declared length always
 * comes from the bytes actually sent. getField reads typed values through the shared converter
 * table, and toByteArray frames header and data between STX and ETX followed by the LRC.
 */
package com.melbetix.terminal.gpterminalslib.protocol

import com.melbetix.terminal.gpterminalslib.protocol.constants.ETX
import com.melbetix.terminal.gpterminalslib.protocol.constants.PROTOCOL_NAME
import com.melbetix.terminal.gpterminalslib.protocol.constants.PROTOCOL_VERSION
import com.melbetix.terminal.gpterminalslib.protocol.constants.STX
import kotlin.experimental.xor
import kotlin.reflect.KClass

data class Packet(val header: PacketHeader, val data: PacketData) {

    /**
     * Passes data.length into the header so the declared length equals the payload byte count.
     */
    constructor(
        command: Char,
        subCommand: String,
        sourceId: String,
        destinationId: String,
        sessionId: Int,
        packetId: Int,
        data: PacketData,
        protocolName: String = PROTOCOL_NAME,
        protocolVersion: Int = PROTOCOL_VERSION
    ) : this(
        PacketHeader(command, subCommand, sourceId, destinationId, sessionId, packetId, data.length, protocolName, protocolVersion),
        data
    )

    constructor(
        command: Char,
        subCommand: String,
        sourceId: String,
        destinationId: String,
        sessionId: Int,
        packetId: Int,
        fields: Map<Char, String> = mapOf(),
        protocolName: String = PROTOCOL_NAME,
        protocolVersion: Int = PROTOCOL_VERSION
    ) : this(
        command, subCommand, sourceId, destinationId, sessionId, packetId, PacketData(fields), protocolName, protocolVersion
    )

    /**
     * Compares both codes against the header; leaving out subCommand checks for "00".
     */
    fun isCommand(command: Char, subCommand: String = "00") =
            command == header.command && subCommand == header.subCommand

    // XOR of header, data and the trailing ETX byte
    val lrc: Byte
        get() = (header.data + data.data + ETX.toByte())
                .reduce { acc, byte -> acc xor byte }

    /**
     * A missing field, a value that fails to parse (such as "12x" read as Int) or a type with no
     * converter all become null, then fall back to default, or throw when optional is false.
     */
    inline fun <reified T> getField(fieldName: Char, default: T? = null, optional: Boolean = true): T? =
            runCatching { converters[T::class]?.invoke(this.data.fields[fieldName]) as? T }.getOrNull()
                ?: if (optional) default else throw MandatoryFieldNotFoundException(fieldName, this)

    inline fun <reified T: Any> getFieldNonNull(fieldName: Char, default: T, optional: Boolean = true): T =
            runCatching { converters[T::class]?.invoke(this.data.fields[fieldName]) as? T }.getOrNull()
                ?: if (optional) default else throw MandatoryFieldNotFoundException(fieldName, this)

    // STX + header + data + ETX + LRC
    fun toByteArray() = byteArrayOf(STX.toByte()) + header.data + data.data + ETX.toByte() + lrc

    override fun toString(): String {
        return "Packet(header=$header, data=$data, raw=${toByteArray().toHexString()})"
    }

    companion object {
        /**
         * Looked up by the reified target class; only String, Int and Long are covered, and the
         * Int and Long converters throw on unparseable text, which getField catches.
         */
        val converters = mapOf<KClass<out Any>, (String?) -> Any?>(
            String::class to { it },
            Int::class to { it?.toInt() },
            Long::class to { it?.toLong() }
        )

        private fun ByteArray.toHexString() = joinToString("") { it.toInt().toUnsignedByteHexString() }
    }

}
