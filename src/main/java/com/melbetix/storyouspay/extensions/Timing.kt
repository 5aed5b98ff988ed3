/*
 * Runs a block, reports its wall-clock duration in milliseconds together with its result, then
 * returns that result unchanged.
 */
package com.melbetix.storyouspay.extensions

inline fun <T> measureTimeSpent(block: () -> T, onMeasured: (Long, T) -> Unit): T {
    val startTime = System.currentTimeMillis()
    val result = block()
    onMeasured.invoke(System.currentTimeMillis() - startTime, result)
    return result
}
