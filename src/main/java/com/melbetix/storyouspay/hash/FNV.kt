/*
 * Computes 64-bit FNV-1 with BigInteger, so the hash is an unsigned value from 0 up to 2^64 - 1.
 */
package com.melbetix.storyouspay.hash

import java.math.BigInteger

/**
 * FNV-1 hashing (multiply by the prime, then xor each byte).
 */
class FNV {
    fun fnv1_64(data: ByteArray): BigInteger {
        var hash = INIT_64
        for (b in data) {
            hash = hash.multiply(PRIME_64).mod(MOD_64)
            // The mask turns a signed byte such as -1 into 255 before the xor.
            hash = hash.xor(BigInteger.valueOf((b.toInt() and 0xff).toLong()))
        }
        return hash
    }

    private companion object {
        val INIT_64: BigInteger = BigInteger("cbf29ce484222325", 16)
        val PRIME_64: BigInteger = BigInteger("100000001b3", 16)
        val MOD_64: BigInteger = BigInteger.ONE.shiftLeft(64)
    }
}
