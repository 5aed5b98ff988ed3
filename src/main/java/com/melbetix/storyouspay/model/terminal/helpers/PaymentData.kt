/*
 * Carries one payment's tip-inclusive amount, identifiers and currency code, and builds a Price
 * from them.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal

data class PaymentData(
    val priceWithTips: BigDecimal, val transactionId: String, val tips: BigDecimal,
    val invoiceNumber: String, val currencyCode: String
) {
    /**
     * Recomputed on each read; additional currencies are searched before the default, and with no
     * matching code Price gets null.
     */
    val priceWithTipsObject get() =
        (PayOptions.additionalCurrencies + PayOptions.defaultCurrency).firstOrNull { it.currency.code == currencyCode }
            .let { Price(priceWithTips, it) }
}
