/*
 * Records a payment's requested amount and the local, foreign and converted foreign sums paid.
 */
package com.melbetix.cashinfinitylib

import java.math.BigDecimal

data class PaymentDetails(
    val requestedAmount: BigDecimal,
    val paidLocalCurrency: BigDecimal,
    val paidForeignCurrency: BigDecimal,
    val paidForeignCurrencyConverted: BigDecimal
)
