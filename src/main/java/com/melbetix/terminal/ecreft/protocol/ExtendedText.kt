/*
 * Text list field: each item is cut to size and ended by a US separator.
 */
package com.melbetix.terminal.ecreft.protocol

internal class ExtendedText(
    override val size: kotlin.Int,
    override val required: Boolean,
    override var payload: List<String>? = null
) : Type<List<String>>() {

    override fun serializePayload() =
        payload
            ?.takeUnless { it.isEmpty() }
            ?.joinToString(separator = "") {
                it.substrFromStart(size) + US.toChar()
            }
            .orEmpty()

    override fun deserializePayload(data: String) {
        // Empty data gives an empty list. Trailing US chars are trimmed first, so "AB<US>C<US>"
        // reads back as ["AB","C"].
        payload = data.takeUnless { it.isEmpty() }
            ?.trimEnd(US.toChar())
            ?.split(US.toChar())
            .orEmpty()
    }
}
