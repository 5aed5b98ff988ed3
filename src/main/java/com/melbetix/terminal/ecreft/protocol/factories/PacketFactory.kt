/*
 * Turns a raw terminal string into a Packet. If the string starts with ESC, the rest is decrypted
 * and the packet is marked as encrypted. The two characters after the first FS choose the
 * PacketType. The default attribute fields and that type's fields together build one anchored
 * regex. Each captured group then becomes a Type instance created by reflection and filled from
 * the group's text.
 */
package com.melbetix.terminal.ecreft.protocol.factories

import com.melbetix.terminal.ecreft.protocol.ESC
import com.melbetix.terminal.ecreft.protocol.FS
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketField
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.SecurityEngine
import com.melbetix.terminal.ecreft.protocol.TerminalException
import com.melbetix.terminal.ecreft.protocol.Type

internal object PacketFactory {

    private const val COMMAND_LENGTH = 2
    private const val PARAMETER_COUNT = 3

    fun create(data: String): Packet {
        val (encrypted, packetData) = if (data[0] == ESC.toChar()) {
            true to SecurityEngine.decrypt(data.substringAfter(ESC.toChar())) // ESC prefix marks an encrypted packet
        } else {
            false to data
        }
        val fsIndex = packetData.indexOf(FS.toChar())
        if (fsIndex < 0) throw TerminalException("No FS found in packet data") // seek FS
        val code = packetData.substring(fsIndex + 1, fsIndex + 3) // packet code follows the first FS
        val packetType = PacketType.valueOf(code)
        // Default attributes come first, so capture group i lines up with params[i].
        val params = PacketType.DEFAULT_ATTRIBUTES.params.toList() + packetType.params.toList()
        // optional STX, the fields, optionally ETX followed by one character
        val regex = params
            .joinToString("") { fieldRegex(it, it.required) }
            .let {
                "^[\u0002]?$it" +
                        "(?:\u0003.)?$"
            }.toRegex()
        val match = regex.find(packetData) ?: throw TerminalException("Description for $code does not match the data:\n\t${regex.pattern}\n\t$packetData")
        // Each fieldRegex adds exactly one capturing group, and its inner groups are
        // non-capturing, so the groups after group 0 match params one-to-one. An optional field
        // that is absent yields an empty string.
        val packetFields = match.groupValues.subList(1, match.groupValues.size)
            .mapIndexed { index, s ->
                val packetField = params[index]
                // Uses the three-parameter constructor whose first parameter accepts int, and
                // passes the field size, the required flag and null.
                return@mapIndexed (packetField.clazz.constructors.first { it.parameterTypes.size == PARAMETER_COUNT && it.parameterTypes.first().isAssignableFrom(Int::class.javaPrimitiveType!!) }.newInstance(packetField.size, packetField.required, null) as Type<*>).also {
                    it.deserializePayload(s)
                    it.tag = packetField.description
                }
            }
        return Packet(packetFields).also { it.encrypted = encrypted }
    }

    private fun fieldRegex(packetField: PacketField, required: Boolean): String {
        val item = "[^\u001c]{0,${packetField.size}}"
        val group = "(${if (packetField.isArray()) "(?:$item\u001c)*" else item})\u001c"
        return if (!required) "(?:$group)?" else group
    }
}
