// Stand-in for dev.shreyaspatil.livestream.LiveStream (LiveStream-kt 0.2, MIT; the tree holds only
// StreamObserver and DataItem). A holder of named streams: set() stores a value and delivers it at
// once on the calling thread to every observer of that stream, post() does the same on the main
// thread. A new observer first gets the value its stream already holds, if any.
package dev.shreyaspatil.livestream

import android.os.Handler
import android.os.Looper
import dev.shreyaspatil.livestream.data.DataItem

class LiveStream<T> {

    private val streams = HashMap<String, DataItem<T>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Stores value for stream and notifies its observers on the calling thread. */
    fun set(stream: String, value: T?) {
        val listeners = synchronized(streams) {
            val item = streams.getOrPut(stream) { DataItem() }
            item.value = value
            item.onChangeListener.orEmpty()
        }
        listeners.forEach { it.onChange(value) }
    }

    /** As set(), but the observers are notified on the main thread. */
    fun post(stream: String, value: T?) {
        mainHandler.post { set(stream, value) }
    }

    fun subscribe(stream: String, onChangeListener: OnChangeListener<T>): StreamObserver<T> {
        val current = synchronized(streams) {
            val item = streams.getOrPut(stream) { DataItem() }
            item.onChangeListener = item.onChangeListener.orEmpty() + onChangeListener
            item.value
        }
        if (current != null) onChangeListener.onChange(current)
        return StreamObserver(stream, onChangeListener)
    }

    fun unsubscribe(streamObserver: StreamObserver<T>) {
        synchronized(streams) {
            streams[streamObserver.stream]?.let { item ->
                item.onChangeListener = item.onChangeListener.orEmpty() - streamObserver.onChangeListener
            }
        }
    }

    interface OnChangeListener<T> {
        fun onChange(value: T?)
    }
}
