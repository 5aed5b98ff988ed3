/*
 * Pairs a voucher number with its amount as an exact BigDecimal.
 */
package com.melbetix.bills.db

import java.math.BigDecimal

data class Voucher(
    val amount: BigDecimal,
    val number: String
)
