package co.braveno.epos.models.response

import co.braveno.epos.models.common.Currency
import com.belrono.commons.serializers.BigDecimalSerializer
import kotlinx.serialization.Serializable
import java.math.BigDecimal

/**
 * Refund Payment response.
 */
@Serializable
public sealed interface RefundPaymentResponse : ResponseModel {

    /**
     * Refund approved.
     *
     * @property requestId Id of the request. The same as originally gave in the request.
     * @property creationDateEpochTimestamp Time of the refund as an epoch timestamp.
     * @property refundId The unique identifier of refund.
     * @property amount Amount of refund.
     * @property currency Refund currency.
     * @property maskedPan Card details, masked.
     */
    @Serializable
    public data class Approved(
        override val requestId: String,
        public val creationDateEpochTimestamp: Long,
        @Serializable(BigDecimalSerializer::class)
        public val amount: BigDecimal,
        public val currency: Currency,
        public val maskedPan: String?,
        public val refundId: String
    ) : RefundPaymentResponse

    /**
     * Refund failed.
     *
     * @property requestId Id of the request. The same as originally gave in the request.
     * @property creationDateEpochTimestamp Time of the refund as an epoch timestamp.
     * @property refundId The unique identifier of refund.
     * @property reason Reason of failure.
     */
    @Serializable
    public data class Failed(
        override val requestId: String,
        public val creationDateEpochTimestamp: Long?,
        public val refundId: String?,
        public val reason: Reason,
    ) : RefundPaymentResponse {

        /**
         * Possible fail reasons Refund Payment has.
         */
        public enum class Reason {
            PAYMENT_NON_REFUNDABLE,
            CURRENCY_DOES_NOT_MATCH_ORIGINAL,
            CURRENCY_NOT_AVAILABLE,
            INVALID_SALE_ID,
            WRONG_MANAGER_PIN,
            AMOUNT_EXCEEDS_REMAINING,
            SERVER_CONNECTION_ERROR,
            FAILED,
            CANCELLED,
            DECLINED,
        }

    }
}
