/*
 * Holds the two serializable outcomes of reversing the last payment: approval with a reversal id
 * and timestamp, or failure with a reason.
 */
package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**
 * The private constructor blocks instances, so the outer class only groups the nested results.
 */
class ReverseLastPaymentResponse private constructor() {

    @Serializable
    data class Approved(
        override val requestId: String,
        val creationDateEpochTimestamp: Long,
        val reversalId: String
    ) : ResponseModel

    @Serializable
    data class Failed(
        override val requestId: String,
        val creationDateEpochTimestamp: Long?,
        val reversalId: String?,
        val reason: Reason
    ) : ResponseModel {

        enum class Reason {
            WRONG_MANAGER_PIN, FAILED, CANCELLED
        }
    }
}
