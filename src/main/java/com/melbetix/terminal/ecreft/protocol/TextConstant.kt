package com.melbetix.terminal.ecreft.protocol

/**
 * Fixed length of ASCII chars
 * @param size length of payload
 * @param required if type is required, serializer write dummy data if payload is null
 */
class TextConstant(override val size: Int, override val required: Boolean, override var payload: String? = null) : Type<String>() {

    override fun serializePayload(): String {
        return payload?.substrFromStart(size)?.padStart(size, ' ') ?: ""
    }

    override fun deserializePayload(data: String) {
        payload = data.trim().toString()
    }
}
