/*
 * Integer field written as plain decimal text, empty when the payload is null.
 */
package com.melbetix.terminal.ecreft.protocol

internal open class NumericVariable(
    override val size: kotlin.Int,
    override val required: Boolean,
    override var payload: Int? = null
) : Type<Int>() {

    override fun serializePayload(): String {
        return payload
            ?.toString()
            ?.substrFromStart(size)
            ?: ""
    }

    override fun deserializePayload(data: String) {
        // Empty or non-numeric data becomes 0, never null.
        payload = data.toIntOrNull() ?: 0
    }
}
