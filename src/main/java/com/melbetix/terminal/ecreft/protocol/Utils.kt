package com.melbetix.terminal.ecreft.protocol

/**
 * Create command from [PacketType] to key variable of [TextConstant]
 *
 * @param type from [PacketType]
 * @return [TextConstant] with type's name value
 */
internal fun createCommand(type: PacketType) = TextConstant(2, true, type.name)

/**
 * Generate lrc for data
 *
 * @param data String data
 * @return Byte
 */
fun getLrc(data: String): Byte =
    data.toByteArray(ENCODING).fold(0.toByte()) { result, byte -> (result.toInt() xor byte.toInt()).toByte() }
