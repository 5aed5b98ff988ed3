/*
 * Shared log format plus a typed subscribe helper: it wraps a callback in a LiveStream listener,
 * skips null values and casts each event to T.
 */
package com.melbetix.terminal.ecreft

import dev.shreyaspatil.livestream.LiveStream
import dev.shreyaspatil.livestream.LiveStream.OnChangeListener
import dev.shreyaspatil.livestream.StreamObserver

const val LOG_FORMAT = "EcrEftTerminal %s"

fun <T : EventData>LiveStream<EventData>.subscribe(stream: String, onChangeCallback: (T) -> Unit): StreamObserver<EventData> {
    return subscribe(stream, object: OnChangeListener<EventData> {
        override fun onChange(value: EventData?) {
            value?.let { onChangeCallback(it as T) }
        }
    })
}
