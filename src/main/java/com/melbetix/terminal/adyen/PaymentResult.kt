/*
 * Immutable payment record; only additionalData may be null, and data-class equality compares all
 * five fields.
 */
package com.melbetix.terminal.adyen

import java.math.BigDecimal
import java.util.Date

data class PaymentResult(
    val poiTransactionId: String,
    val createDate: Date,
    val authorizedAmount: BigDecimal,
    val currency: String,
    val additionalData: AdditionalData?)
