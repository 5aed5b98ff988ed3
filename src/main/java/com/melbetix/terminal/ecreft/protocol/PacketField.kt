/*
 * Describes one expected packet field: its value class, size, whether it is required, and a
 * description.
 */
package com.melbetix.terminal.ecreft.protocol

data class PacketField(val clazz: Class<out Type<*>>, val size: Int, val required: Boolean, val description: String) {
	/**
	 * True when clazz is ExtendedTextArray or one of its supertypes.
	 */
	fun isArray() = clazz.isAssignableFrom(ExtendedTextArray::class.java)
}
