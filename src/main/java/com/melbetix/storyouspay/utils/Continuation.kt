/*
 * A callback that receives a value to carry on with the next step.
 */
package com.melbetix.storyouspay.utils

interface Continuation<T> {
    fun doNext(value: T)
}
