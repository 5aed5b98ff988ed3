/*
 * Immutable record of one payment transaction; every field is nullable except appId and
 * originalAmount, which are plain Int values.
 */
package com.melbetix.bills.db

import java.util.Date

data class Transaction(
    val preauthData: String?,
    val appId: Int,
    val createDate: Date?,
    val transactionId: String?,
    val switchTransactionId: String?,
    val originalAmount: Int,
    val originalCurrency: String?,
    val poiTransactionId: String?,
    val authCode: String?,
)
