/*
 * Holds one scope entry from a token's claims: a resource name, a hex string of operation flags
 * expanded into bits, and a restriction rebuilt from JSON.
 */
package com.melbetix.storyouspay.security

import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson

data class JWTScope(
    val resource: String,
    val operations: String,
    val restriction: Restriction
) {

    val decodedOperations: BooleanArray = decodeHex(operations)

    @Suppress("UNCHECKED_CAST")
    constructor(data: List<Any>): this(
        resource = data[0] as String,
        operations = data[1] as String,
        restriction = data[2].toJson().fromJson()
    )

    private fun decodeHex(operations: String): BooleanArray =
        operations.chunked(2).map { it.toInt(16) }.let {
            // Bits are stored most significant first within each byte, so "80" gives index 0 true
            // and indices 1 to 7 false.
            BooleanArray(it.size * 8).apply {
                it.indices.forEach { i ->
                    var bites = it[i]
                    (7 downTo 0).forEach { j ->
                        this[i*8+j] = (bites and 1) == 1
                        bites = bites shr 1
                    }
                }
            }
        }
}
