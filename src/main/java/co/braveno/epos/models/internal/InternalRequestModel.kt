/*
 * Defines the sealed, serializable family of internal requests, each of which carries a requestId.
 * Its one member, Log, carries a message with a severity and tag, optionally tied to another
 * request's id. Because the interface is sealed and serializable, kotlinx.serialization can encode
 * any member polymorphically through the interface type.
 */
package co.braveno.epos.models.internal

import kotlinx.serialization.Serializable

@Serializable
sealed interface InternalRequestModel {
    val requestId: String

    @Serializable
    class Log(
        override val requestId: String,
        val relatedRequestId: String?, // the requestId related to a certain request being handled
        val severity: Severity, // the severity of the log message
        val tag: String, // the category of the message
        val message: String, // the message text itself
    ) : InternalRequestModel {

        enum class Severity {
            INFO, WARN, ERROR,
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Log) return false

            if (requestId != other.requestId) return false
            if (relatedRequestId != other.relatedRequestId) return false
            if (severity != other.severity) return false
            if (tag != other.tag) return false
            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            var result = requestId.hashCode()
            // relatedRequestId is nullable, so a null adds 0 to the hash, which matches equals
            // treating two nulls as equal.
            result = 31 * result + (relatedRequestId?.hashCode() ?: 0)
            result = 31 * result + severity.hashCode()
            result = 31 * result + tag.hashCode()
            result = 31 * result + message.hashCode()
            return result
        }

        override fun toString(): String =
            "Log(requestId=$requestId, relatedRequestId=$relatedRequestId, severity=$severity, tag=$tag, message=$message)"
    }
}
