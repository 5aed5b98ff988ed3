/*
 * Computes 64-bit FNV-1 on Long, where overflow on multiply wraps modulo 2^64 as the algorithm
 * needs.
 */
package com.melbetix.storyouspay.hash

/**
 * 64-bit FNV-1: offset basis 0xcbf29ce484222325, prime 0x100000001b3.
 */
class FNV164 : FNV1() {
    override fun initialValue(): Long = OFFSET_BASIS

    override fun step(hash: Long, byte: Byte): Long = (hash * PRIME) xor (byte.toLong() and 0xff)

    companion object {
        // The signed Long form of 0xcbf29ce484222325.
        private const val OFFSET_BASIS = -0x340d631b7bdddcdbL
        private const val PRIME = 0x100000001b3L
    }
}
