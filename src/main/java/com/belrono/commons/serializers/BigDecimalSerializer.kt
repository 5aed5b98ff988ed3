/*
 * Converts BigDecimal to and from a string primitive for kotlinx.serialization, so amounts keep
 * their exact decimal digits.
 */
package com.belrono.commons.serializers

import java.math.BigDecimal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigDecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.math.BigDecimal", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BigDecimal) {
        // toPlainString avoids exponent notation, so a value of 1E+3 is encoded as "1000".
        encoder.encodeString(value.toPlainString())
    }

    override fun deserialize(decoder: Decoder): BigDecimal {
        // Accepts any text BigDecimal's constructor parses, exponent form included; other text
        // throws NumberFormatException.
        return BigDecimal(decoder.decodeString())
    }
}
