/*
 * Represents the result of a sale payment as either Approved, with an amount, optional tip,
 * currency and sale id, or Failed, with a Reason.
 */
package co.braveno.epos.models.response

import co.braveno.epos.models.common.Currency
import com.belrono.commons.serializers.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * Being sealed, it can be serialized polymorphically over its two nested subclasses and matched
 * exhaustively with when.
 */
@Serializable
sealed interface SalePaymentResponse : ResponseModel {

    @Serializable
    data class Approved(

        override val requestId: String,

        private val creationDateEpochTimestamp: Long,

        @Serializable(BigDecimalSerializer::class)
        val amount: BigDecimal,

        @Serializable(BigDecimalSerializer::class)
        val tip: BigDecimal?,

        val currency: Currency,

        val maskedPan: String?,

        val saleId: String,

        private val externalId: String?,
    ) : SalePaymentResponse

    /**
     * Unlike Approved, the timestamp and sale id may be null here.
     */
    @Serializable
    data class Failed(

        override val requestId: String,

        private val creationDateEpochTimestamp: Long?,

        val saleId: String?,

        val reason: Reason,

        private val externalId: String?,
    ) : SalePaymentResponse {

        enum class Reason {
            CURRENCY_NOT_AVAILABLE, FAILED, CANCELLED, DECLINED,
        }

    }
}
