/*
 * Groups the bill details a chunk may carry: amounts, payer, table, loyalty, split payments and
 * cash changes, each optional.
 */
package com.melbetix.storyouspay.offlineConn.model

import java.math.BigDecimal

/**
 * Generated equals compares the BigDecimal amounts with BigDecimal.equals, which counts scale, so
 * bills with 1.0 and 1.00 differ.
 */
data class PsChunkBill(
    val personCount: Int?,
    val payCode: String?,
    val discount: BigDecimal?,
    val finalPrice: BigDecimal?,
    val rounding: BigDecimal?,
    val tips: BigDecimal?,
    val tableIdentifier: String?,
    val loyalty: PsChunkBillLoyalty?,
    val billIdentifier: String?,
    val payTime: String?,
    val fromPersonName: String?,
    val payments: List<PsChunkBillSplitPayment>?,
    val cashChanges: List<CashChange>?,
)
