package com.melbetix.terminal.ecreft.protocol

/**
 * Base for a protocol field: subclasses fix its size and required flag and convert the payload to
 * and from its string form.
 */
abstract class Type<T : Any> {
    abstract val size: Int

    abstract val required: Boolean

    /**
     * The key value of the object
     */
    var tag: String? = null

    /**
     * The value of the object
     */
    open var payload: T? = null

    /**
     * Serialize payload to data string
     *
     * @return payload serialized value
     */
    abstract fun serializePayload(): String

    /**
     * Deserialize data string to payload
     *
     * @param data serialized data
     */
    abstract fun deserializePayload(data: String)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact runtime class and the payload decide equality, so the tag is ignored.
        if (javaClass != other?.javaClass) return false

        other as Type<*>

        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = size
        result = 31 * result + required.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }
}
