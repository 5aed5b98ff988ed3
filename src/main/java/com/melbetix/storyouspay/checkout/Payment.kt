/*
 * Room entity for one payment in the payments table, linked to its checkout through the indexed
 * checkoutId column.
 */
package com.melbetix.storyouspay.checkout

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import java.math.BigDecimal

/**
 * The BigDecimal and TerminalTransactionInfo columns need the Converters type converters to be
 * stored as text.
 */
@Entity(tableName = "payments", indices = [Index("checkoutId")])
data class Payment(
    @PrimaryKey val paymentId: String,
    val checkoutId: Int,
    val value: BigDecimal,
    val tips: BigDecimal,
    val rounding: BigDecimal,
    val method: String,
    val transaction: TerminalTransactionInfo?,
)
