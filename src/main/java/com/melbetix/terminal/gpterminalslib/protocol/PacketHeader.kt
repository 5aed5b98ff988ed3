/*
 * Represents a fixed 53-byte text header held in one byte array, its only state. The field
 * constructor pads or cuts each value to its slot, joins them in offset order and encodes the
 * result into data. The getters decode their slot from data on every access, so later changes to
 * the array show through them.
 */
package com.melbetix.terminal.gpterminalslib.protocol

import androidx.annotation.IntDef
import com.melbetix.terminal.gpterminalslib.protocol.constants.ENCODING
import com.melbetix.terminal.gpterminalslib.protocol.constants.PROTOCOL_NAME
import com.melbetix.terminal.gpterminalslib.protocol.constants.PROTOCOL_VERSION

data class PacketHeader(val data: ByteArray = ByteArray(LEN_HEADER)) {

    /**
     * Values longer than their slot keep only their leading characters: packetId 123456 in the
     * four-byte slot becomes 1234. The append order must follow the ascending offsets in the
     * companion.
     */
    constructor(
        command: Char,
        subCommand: String,
        sourceId: String,
        destinationId: String,
        sessionId: Int,
        packetId: Int,
        dataLength: Int,
        protocolName: String = PROTOCOL_NAME,
        protocolVersion: Int = PROTOCOL_VERSION
    ) : this() {
        //create header string and copy it into data
        StringBuilder().append(
            cutOrPad(protocolName, LEN_PROTOCOL_NAME, ' '),
            cutOrPad(protocolVersion, LEN_PROTOCOL_VERSION, '0'),
            cutOrPad(command, LEN_COMMAND, ' '),
            cutOrPad(subCommand, LEN_SUBCOMMAND, ' '),
            cutOrPad(sourceId, LEN_SOURCE_ID, ' ', PAD_RIGHT),
            cutOrPad(destinationId, LEN_DESTINATION_ID, ' ', PAD_RIGHT),
            cutOrPad(sessionId, LEN_SESSION_ID, '0'),
            cutOrPad(packetId, LEN_PACKET_ID, '0'),
            cutOrPad(dataLength, LEN_DATA_LENGTH, '0')
        ).toString().toByteArray(ENCODING).copyInto(data)
    }

    /**
     * Reads the single byte at offset 6 as a character code.
     */
    val command: Char get() = data[LEN_COMMAND.first].toInt().toChar()
    val subCommand: String get() = data.readString(LEN_SUBCOMMAND)
    val sourceId: String get() = data.readString(LEN_SOURCE_ID)
    val destinationId: String get() = data.readString(LEN_DESTINATION_ID)
    val sessionId: Int get() = data.readInt(LEN_SESSION_ID)
    val packetId: Int get() = data.readInt(LEN_PACKET_ID)
    val dataLength: Int get() = data.readInt(LEN_DATA_LENGTH)

    private val protocolName get() = data.readString(LEN_PROTOCOL_NAME)
    private val protocolVersion get() = data.readInt(LEN_PROTOCOL_VERSION)

    /**
     * An inclusive range's width is last minus first plus one, so 9..24 gives 16.
     */
    private fun cutOrPad(value: Any, length: IntRange, padWith: Char, padType: Int = PAD_LEFT) =
        cutOrPad(value, length.last - length.first + 1, padWith, padType)

    private fun cutOrPad(value: Any, length: Int, padWith: Char, padType: Int = PAD_LEFT) =
        value.toString().run {
            // Example: sessionId 7 padded left with '0' to four becomes 0007, while sourceId T1
            // padded right fills sixteen characters starting with T1.
            if (this.length > length) this.substring(0, length) else
                if (padType == PAD_LEFT) this.padStart(length, padWith) else this.padEnd(length, padWith)
        }

    override fun toString(): String =
        "PacketHeader(command=$command, subCommand='$subCommand', sourceId='$sourceId', " +
            "destinationId='$destinationId', sessionId=$sessionId, packetId=$packetId, " +
            "dataLength=$dataLength, protocolName='$protocolName', protocolVersion=$protocolVersion)"

    companion object {
        /**
         * Inclusive byte ranges covering offsets 0 through 52 without gaps, matching LEN_HEADER.
         */
        private val LEN_PROTOCOL_NAME = 0..3
        private val LEN_PROTOCOL_VERSION = 4..5
        private val LEN_COMMAND = 6..6
        private val LEN_SUBCOMMAND = 7..8
        private val LEN_SOURCE_ID = 9..24
        private val LEN_DESTINATION_ID = 25..40
        private val LEN_SESSION_ID = 41..44
        private val LEN_PACKET_ID = 45..48
        private val LEN_DATA_LENGTH = 49..52

        const val LEN_HEADER = 53
        const val PAD_LEFT = 0
        const val PAD_RIGHT = 1

        /**
         * Only trailing spaces are removed, so right-padded ids come back as written, but
         * left-padded strings keep their leading spaces.
         */
        private fun ByteArray.readString(indexes: IntRange) =
            copyOfRange(indexes.first, indexes.last + 1).toString(ENCODING).trimEnd(' ')

        /**
         * An all-zero slot such as 0000 becomes empty after trimming, fails to parse and yields 0,
         * as does non-numeric text.
         */
        private fun ByteArray.readInt(indexes: IntRange) = runCatching {
            readString(indexes).trimStart('0').toInt()
        }.getOrDefault(0)

        /**
         * Lists PAD_LEFT and PAD_RIGHT as the allowed padding values, kept in source only.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [PAD_LEFT, PAD_RIGHT])
        annotation class PadType
    }
}
