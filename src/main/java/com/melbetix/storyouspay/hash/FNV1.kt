package com.melbetix.storyouspay.hash

/**
 * An FNV-1 hash over the bytes given to [init].
 */
abstract class FNV1 {
    private var current: Long = 0L

    fun init(data: String) = init(data.toByteArray())

    fun init(data: ByteArray) {
        current = initialValue()
        data.forEach { current = step(current, it) }
    }

    fun getHash(): Long = current

    protected abstract fun initialValue(): Long

    protected abstract fun step(hash: Long, byte: Byte): Long
}
