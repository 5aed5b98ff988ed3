package com.melbetix.terminal.ecreft.protocol

internal class ExtendedTextArray(
    override val size: kotlin.Int,
    override val required: Boolean,
    override var payload: List<List<String>>? = null
) : Type<List<List<String>>?>() {

    override fun serializePayload(): String {
        return payload?.joinToString("") {
            ExtendedText(
                size,
                required,
                it
            )
                .serializePayload()
        } ?: ""
    }

    override fun deserializePayload(data: String) {
        payload = data
            .trimEnd(FS.toChar())
            .split()
            .map {
                it.trimEnd(US.toChar())
                    .split()
                    .filter { it.isNotEmpty() }
            }
    }
}
