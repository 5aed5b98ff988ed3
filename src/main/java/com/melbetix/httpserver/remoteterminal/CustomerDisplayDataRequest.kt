/*
 * Holds the data for the customer display: place, currency, amounts, and optional lists of order
 * and payment lines.
 */
package com.melbetix.httpserver.remoteterminal

import java.math.BigDecimal

data class CustomerDisplayDataRequest constructor(
        val currency: String,
        val placeName: String,
        val placeId: String,
        val placeLogo: String?, // URL
        val timestamp: Long,
        val amountToPay: BigDecimal,
        val discount: BigDecimal,
        val order: List<CustomerDisplayItem>?,
        val payment: List<CustomerDisplayItem>?
) {
    /**
     * True only when both lists are null or empty, for example order = null and payment = [].
     */
    val isEmpty get() = order.isNullOrEmpty() && payment.isNullOrEmpty()
}
