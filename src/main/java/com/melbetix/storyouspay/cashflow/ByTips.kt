/*
 * Tip amounts keyed by payment method and by external service; either map may be null.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class ByTips(
    val byPaymentMethods: Map<String, BigDecimal>?,
    val byExternalServices: Map<String, BigDecimal>?,
)
