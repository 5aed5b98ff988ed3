/*
 * Models the messages reported while a terminal transaction progresses, from start through status
 * updates to success, failure, cancellation or internal error, as one sealed serializable
 * hierarchy so kotlinx.serialization can encode and decode any variant through the common
 * interface type.
 */
package com.belrono.remoteterminalapi

import com.belrono.commons.serializers.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface TransactionProgressResponse {

    @Serializable
    data class Started(
        val transactionId: String
    ) : TransactionProgressResponse

    /**
     * The status kind is written and read under the key "messageType"; transactionId and message
     * default to null, so input may omit them.
     */
    @Serializable
    data class Status(
        val transactionId: String? = null,
        @SerialName(value = "messageType") val statusType: TransactionStatusType,
        val message: String? = null
    ) : TransactionProgressResponse

    /**
     * Amounts use BigDecimalSerializer so the model keeps them as BigDecimal; only tipAmount is
     * nullable.
     */
    @Serializable
    data class PaymentSuccess(
        val transactionId: String,
        @Serializable(with = BigDecimalSerializer::class) val originalAmount: BigDecimal,
        @Serializable(with = BigDecimalSerializer::class) val tipAmount: BigDecimal?,
        @Serializable(with = BigDecimalSerializer::class) val totalAmount: BigDecimal,
        val currency: String,
    ) : TransactionProgressResponse

    @Serializable
    data class PaymentFailure(
        val transactionId: String,
        val failReason: String? = null
    ) : TransactionProgressResponse

    /**
     * Unlike the other outcome variants, this carries no transactionId.
     */
    @Serializable
    data class InternalError(
        val message: String? = null
    ) : TransactionProgressResponse

    @Serializable
    data class Cancelled(
        val transactionId: String
    ) : TransactionProgressResponse
}
