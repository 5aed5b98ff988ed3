/*
 * Base IO with inert defaults: write and read return -1 and close does nothing, unless a subclass
 * overrides them.
 */
package com.melbetix.storyouspay.print.io

open class IO {

    open fun write(buffer: ByteArray, offset: Int, count: Int): Int {
        return -1
    }
    open fun read(buffer: ByteArray, offset: Int, count: Int, timeout: Int): Int {
        return -1
    }
    open fun close() {
    }
}
