/*
 * Serializable request to reverse the most recent payment. It holds only the request id and the
 * manager-PIN flag, and its equality, hashing and string form are written by hand.
 */
package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

@Serializable
public class ReverseLastPayment(
    override val requestId: String,
    private val askForManagerPIN: Boolean,
) : RequestModel, ForegroundRequest {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReverseLastPayment) return false

        if (requestId != other.requestId) return false
        if (askForManagerPIN != other.askForManagerPIN) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so two requests with the same id and flag hash
        // alike.
        var result = requestId.hashCode()
        result = 31 * result + askForManagerPIN.hashCode()
        return result
    }

    override fun toString(): String =
        "ReverseLastPayment(" +
                "requestId=$requestId, " +
                "askForManagerPIN=$askForManagerPIN)"
}
