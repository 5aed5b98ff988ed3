/*
 * Sales summary with a required overall total and payment-method map; each further breakdown is
 * nullable, so it may be absent.
 */
package com.melbetix.storyouspay.cashflow

import java.math.BigDecimal

data class Sales(
    val byPaymentMethod: Map<String, BigDecimal>,
    val allSales: BigDecimal,
    val discounts: BigDecimal?,
    val byTips: ByTips?,
    val byPrinters: List<PrinterSales>?,
    val byWaiters: List<UserSales>?,
    val byProducts: List<CategorySales>?,
    val byCashCurrencies: Map<String, BigDecimal>?
)
