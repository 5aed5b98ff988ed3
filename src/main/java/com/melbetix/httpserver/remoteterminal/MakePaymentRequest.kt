/*
 * A payment of an amount in a currency; the tip defaults to null.
 */
package com.melbetix.httpserver.remoteterminal

import java.math.BigDecimal

data class MakePaymentRequest(
        val amount: BigDecimal,
        val tip: BigDecimal? = null,
        val currency: String,
)
