/*
 * Subscribes to a named LiveStream with a type filter: each value is cast to T, and null or other
 * event types are silently skipped.
 */
package com.melbetix.terminal.gpterminalslib.standalone

import dev.shreyaspatil.livestream.LiveStream
import dev.shreyaspatil.livestream.StreamObserver

inline fun <reified T : EventData> LiveStream<EventData>.subscribe(
    stream: String,
    crossinline onChangeCallback: (event: T) -> Unit
): StreamObserver<EventData> = subscribe(stream, object : LiveStream.OnChangeListener<EventData> {
    override fun onChange(value: EventData?) {
        (value as? T)?.let { onChangeCallback.invoke(it) }
    }
})
