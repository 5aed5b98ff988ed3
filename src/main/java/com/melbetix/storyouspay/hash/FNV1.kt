package com.melbetix.storyouspay.hash

/**
 * An FNV-1 hash over the bytes given to [init].
 */
abstract class FNV1 {
    protected var hash: Long = 0L

    fun init(data: String) = init(data.toByteArray())

    fun init(data: ByteArray) {
        hash = initialValue()
        data.forEach { hash = step(hash, it) }
    }

    fun getHash(): Long = hash

    protected abstract fun initialValue(): Long

    protected abstract fun step(hash: Long, byte: Byte): Long
}
