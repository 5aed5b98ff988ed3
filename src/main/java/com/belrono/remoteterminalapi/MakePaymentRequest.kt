/*
 * Payment request carrying a decimal amount and its currency, plus an optional tip.
 */
package com.belrono.remoteterminalapi

import com.belrono.commons.serializers.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

@Serializable
data class MakePaymentRequest(
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class)
    val tip: BigDecimal? = null,
    val currency: String,
)
