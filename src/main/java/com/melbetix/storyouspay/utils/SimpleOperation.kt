package com.melbetix.storyouspay.utils

/**
 * An operation with a defined return type. Use when you want to call it and wait for the result of type [T].
 *
 */
interface SimpleOperation<in P, out T : Any?> {
    /**
     * Arguments arrive as one vararg array, which may be empty.
     */
    fun doNow(vararg value: P): T
}
