/*
 * Numeric field written at fixed width: the decimal text is left-padded with '0', so 42 at size 4
 * becomes "0042".
 */
package com.melbetix.terminal.ecreft.protocol

internal class NumericConstant(
    override val size: kotlin.Int,
    override val required: Boolean,
    override var payload: Int? = null
) : NumericVariable(size, required, payload) {

    override fun serializePayload(): String {
        return payload
            ?.toString()
            ?.substrFromStart(size)
            ?.padStart(size, ZERO)
            ?: ""
    }
}
