/*
 * Grid of text items: each row is written as an ExtendedText followed by FS. Reading splits rows
 * on FS and items on US.
 */
package com.melbetix.terminal.ecreft.protocol

internal class ExtendedTextArray(
    override val size: kotlin.Int,
    override val required: Boolean,
    override var payload: List<List<String>>? = null
) : Type<List<List<String>>>() {

    override fun serializePayload(): String {
        return payload?.joinToString("") {
            ExtendedText(
                size,
                required,
                it
            )
                .serializePayload() + FS.toChar()
        } ?: ""
    }

    override fun deserializePayload(data: String) {
        payload = data
            .trimEnd(FS.toChar())
            .split(FS.toChar())
            .map {
                // Empty items are dropped, so empty data yields one empty row, [[]], not an empty
                // list.
                it.trimEnd(US.toChar())
                    .split(US.toChar())
                    .filter { it.isNotEmpty() }
            }
    }
}
