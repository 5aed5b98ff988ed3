package com.melbetix.terminal.ecreft.protocol

/**
 * Variable length of ASCII chars, at most [size]
 * @param size maximal length of payload
 * @param required if type is required, serializer write dummy data if payload is null
 */
class TextVariable(override val size: Int, override val required: Boolean, override var payload: String? = null) : Type<String>() {

    override fun serializePayload(): String {
        return payload?.substrFromStart(size) ?: ""
    }

    override fun deserializePayload(data: String) {
        payload = data
    }
}
