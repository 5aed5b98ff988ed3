/*
 * Common contract for records that serialize themselves into a MessagePack byte array.
 */
package com.melbetix.daldenor.chdu

interface ChduData {
    fun pack(): ByteArray
}
