/*
 * Mutable holder pairing a nullable value with an optional listener list, both null by default.
 */
package dev.shreyaspatil.livestream.data

import dev.shreyaspatil.livestream.LiveStream

internal data class DataItem<T>(
    var value: T? = null,
    var onChangeListener: List<LiveStream.OnChangeListener<T>>? = null
)
