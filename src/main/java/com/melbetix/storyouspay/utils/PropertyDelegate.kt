/*
 * Wraps an existing read-write property delegate in a new one. `cache` keeps the last written
 * value and serves it on reads. `map` converts values between the stored type and the exposed type
 * in both directions.
 */
package com.melbetix.storyouspay.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Creates a caching [ReadWriteProperty].
 *
 */
inline fun <R, T> ReadWriteProperty<in R, T>.cache(): ReadWriteProperty<R, T> =
    object : ReadWriteProperty<R, T> {
        // Only setValue fills this. Reads before the first write, or after writing null, still go
        // to the wrapped delegate.
        private var cachedValue: T? = null

        override fun getValue(thisRef: R, property: KProperty<*>): T =
            cachedValue ?: this@cache.getValue(thisRef, property)

        override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
            this@cache.setValue(thisRef, property, value)
            cachedValue = value
        }
    }

/**
 * Creates a mapping [ReadWriteProperty].
 *
 */
inline fun <R, S, T> ReadWriteProperty<in R, S>.map(
    crossinline mapFrom: (T) -> S,
    crossinline mapTo: (S) -> T
): ReadWriteProperty<R, T> =
    object : ReadWriteProperty<R, T> {
        override fun getValue(thisRef: R, property: KProperty<*>): T =
            mapTo(this@map.getValue(thisRef, property))

        override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
            this@map.setValue(thisRef, property, mapFrom(value))
        }
    }
