/*
 * Serializes a java.util.TimeZone as a plain string holding its id, and reads it back by looking
 * that id up.
 */
package co.braveno.epos.models.serializers

import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A time zone as its id, e.g. "Europe/Prague".
 */
object TimeZoneSerializer : KSerializer<TimeZone> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.util.TimeZone", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TimeZone) {
        encoder.encodeString(value.id)
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an id it doesn't recognize, so an unknown id
     * decodes without error.
     */
    override fun deserialize(decoder: Decoder): TimeZone = TimeZone.getTimeZone(decoder.decodeString())
}
