/*
 * Reads typed payloads from a Packet's tagged fields: each accessor fixes the field class and
 * payload type for getDataByTag, then returns the given default when the payload is null.
 */
package com.melbetix.terminal.ecreft.protocol

/**
 * Picks the first field with this tag; a missing tag throws from first instead of giving the
 * default, and a field that is not a T fails the cast.
 */
internal inline fun <reified T : Type<*>, reified Q> Packet.getDataByTag(tag: String): Q {
	@Suppress("UNCHECKED_CAST")
	return (data.first { it.tag == tag } as T).payload as Q
}

internal fun Packet.getNumericVariable(tag: String, default: Int = 0): Int = getDataByTag<NumericVariable, Int?>(tag) ?: default
/**
 * Only a payload of exactly 1 gives true; for example, 2 gives false.
 */
internal fun Packet.getNumericAsBoolean(tag: String, default: Boolean = false): Boolean = (getDataByTag<NumericVariable, Int?>(tag)
	?: if (default) "1" else "0").toString() == "1"

internal fun Packet.getTextVariable(tag: String, default: String = ""): String = getDataByTag<TextVariable, String?>(tag) ?: default
internal fun Packet.getTextConstant(tag: String, default: String = ""): String = getDataByTag<TextConstant, String?>(tag) ?: default

internal fun Packet.getExtendedText(tag: String, default: List<String> = emptyList()): List<String> = getDataByTag<ExtendedText, List<String>?>(tag) ?: default

internal fun Packet.getExtendedTextArray(tag: String, default: List<List<String>> = emptyList()): List<List<String>> =
	getDataByTag<ExtendedTextArray, List<List<String>>?>(tag) ?: default

internal fun Packet.getBinaryVariable(tag: String, default: ByteArray = ByteArray(0)): ByteArray =
	getDataByTag<BinaryVariable, ByteArray?>(tag) ?: default
