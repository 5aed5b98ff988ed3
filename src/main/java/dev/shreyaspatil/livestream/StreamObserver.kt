package dev.shreyaspatil.livestream

/**
 * Immutable model for Stream Observer.
 */
class StreamObserver<T> internal constructor(
    val stream: String,
    internal val onChangeListener: LiveStream.OnChangeListener<T>
)
