package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**
 * Epos Disabled responses.
 *
 *
 * @property requestId Request unique id to be used to identify the response and its request,
 * avoiding duplicates and response missmatching. UUID is recommended.
 */
@Serializable
public class EposDisabledResponse(
    override val requestId: String
) : ResponseModel {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EposDisabledResponse) return false

        // Equality rests only on the request id, so two responses with the same id are equal.
        if (requestId != other.requestId) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only requestId, matching equals.
        return requestId.hashCode()
    }

    override fun toString(): String {
        return "EposDisabledResponse(requestId=$requestId)"
    }
}
