/*
 * Unlike PaymentResult, this result's additionalData cannot be null.
 */
package com.melbetix.terminal.adyen

data class RefundResult(
    val additionalData: AdditionalData)
