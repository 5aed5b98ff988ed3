package com.melbetix.transactions.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.math.BigDecimal
import java.util.Date

/**
 * Represents one payment transaction.
 */
@Entity(
    tableName = "transactions",
    indices = [
        Index(name = "idx_transactions_sequenceId", value = arrayOf("sequenceId"))
    ]
)
/**
 * Leaving id at 0 lets Room assign the next key on insert, so later rows get larger ids; amount is
 * a BigDecimal while originalAmount is a nullable Int.
 */
data class Transaction(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val transactionId: String,
    val externalTransactionId: String?,
    val paymentId: String,
    val state: Int,
    val amount: BigDecimal,
    val currency: String,
    val sequenceId: Int?,
    val authCode: String?,
    val cardNumber: String?,
    val cardType: String?,
    val cardToken: String?,
    val paymentSessionCode: String?,
    val timestamp: Date,
    val paymentBillId: String?,
    val preauthData: String?,
    val appId: Int?,
    val createDate: Date? = null,
    val switchTransactionId: String? = null,
    val originalAmount: Int?,
    val originalCurrency: String? = null,
    val poiTransactionId: String? = null,
    val sellerTerminalTicket: String?,
    val customerTerminalTicket: String?,
    val waiter: String?,
    val terminalId: String?,
    val tableIdentifier: String?
)
