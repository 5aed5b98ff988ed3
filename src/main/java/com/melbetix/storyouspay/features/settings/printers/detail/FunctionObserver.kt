/*
 * Adapts a Kotlin function to an Observer and forwards each changed value to it. Observers are
 * compared by the wrapped function, so two wrappers around one function count as equal.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every change to the given function.
 */
internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A match must be both an Observer and a FunctionAdapter, so plain observers never equal
        // this wrapper.
        if (other !is Observer<*>) return false

        if (other !is FunctionAdapter) return false

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashing the same delegate that equals compares keeps the two consistent for set and map
     * lookups.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
