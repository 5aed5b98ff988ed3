/*
 * Frames an ordered field list as STX, an optional ESC marker, the FS-terminated fields (encrypted
 * when enabled), ETX and an LRC byte. Field 0 is read as the token and field 1 as the command
 * name.
 */
package com.melbetix.terminal.ecreft.protocol

internal class Packet(val data: List<Type<*>>) {
    constructor(vararg data: Type<*>) : this(data.toList())

    var encrypted: Boolean = false

    val token: BinaryVariable get() = data[0] as BinaryVariable

    /**
     * valueOf throws for text that matches no PacketType, including empty text.
     */
    val command: PacketType get() = (data[1] as TextConstant).payload.orEmpty().let { PacketType.valueOf(it) }

    val lrc: Byte
        get() = getLrc(bodyBuilder.substring(1))

    private val bodyBuilder: StringBuilder
        get() {
            // Trailing optional empty fields are dropped, but empty ones before the last kept
            // field stay as bare FS: "A","","B" gives "A<FS><FS>B<FS>".
            val lastNotEmptyIndex = data.indexOfLast { it.serializePayload().isNotEmpty() || it.required }
            val body = data.mapIndexedNotNull { index, type ->
                type.serializePayload().takeIf { it.isNotEmpty() || type.required || index < lastNotEmptyIndex }
            }
                .joinToString("") { it + FS.toChar() }
            return StringBuilder().apply {
                append(STX.toChar())
                append(withEncryptionEngine({ ESC.toChar().toString() }, ""))
                append(withEncryptionEngine({ SecurityEngine.encrypt(body) }, body))
                append(ETX.toChar())
            }
        }

    fun toByteArray() = bodyBuilder
        .appendLrc()
        .toString()
        .toByteArray(ENCODING)

    private fun withEncryptionEngine(
        with: (SecurityEngine) -> String,
        without: String
    ): String {
        // The encrypted branch applies only when the flag is set and the engine has a key.
        return SecurityEngine.takeIf { encrypted && it.hasKey() }?.let(with) ?: without
    }

    private fun StringBuilder.appendLrc(): StringBuilder {
        append(lrc.toChar())
        return this
    }

    override fun toString(): String = "Packet" + data.joinToString(", ", "[", "]") {
        (if (it.tag.isNullOrEmpty()) "" else "${it.tag}: ") + it.serializePayload()
    }
}
