/*
 * Cashless payment payload; price is a BigDecimal so decimal amounts stay exact.
 */
package com.melbetix.storyouspay.api.model

import java.math.BigDecimal

data class CashlessPaymentRequest(
        val cardId: String,
        val externalId: String,
        val price: BigDecimal
)
