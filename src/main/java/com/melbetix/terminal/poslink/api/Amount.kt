/*
 * Money amount and tip held as BigInteger, beside a currency string.
 */
package com.melbetix.terminal.poslink.api

import java.math.BigInteger

data class Amount(
        val amount: BigInteger,
        val tip: BigInteger,
        val currency: String
)
