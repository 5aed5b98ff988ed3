/*
 * One line of a bill returned by the bills API.
 */
package com.melbetix.bills.api

import java.math.BigDecimal

data class BillItem(
    val productId: String,
    val name: String,
    val price: BigDecimal,
    val amount: BigDecimal,
    val measure: String,
    val vatId: Int
)
