package com.melbetix.storyouspay.model.paymentSession

/**
 * Line of arbitrary text with meta data
 */
data class NoteLine(val text: String, val meta: MutableMap<String, String>) {

    /**
     * Creates new instance.
     */
    constructor(text: String, size: String = SIZE_STR_NORMAL)
            : this(text, mutableMapOf(META_SIZE to size))

    /**
     * Returns text font size in readable string
     */
    var size: String
        get() = meta[META_SIZE] ?: SIZE_STR_NORMAL
        set(value) {
            // Writes straight into meta, so any holder of the same map sees the change.
            meta[META_SIZE] = value
        }

    /**
     * Returns text size in pixels.
     */
    val sizePx: Int
        get() = if(size == SIZE_STR_LARGE) 40 else 32

    companion object {
        const val SIZE_STR_LARGE = "large"
        const val SIZE_STR_NORMAL = "normal"

        /**
         * A meta map without this key reads as normal size.
         */
        private const val META_SIZE = "size"
    }
}
