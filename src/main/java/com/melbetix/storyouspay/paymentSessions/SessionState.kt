/*
 * One Room row per payment session, keyed by its code, with version, state and save time as
 * queryable columns and the whole session stored as JSON.
 */
package com.melbetix.storyouspay.paymentSessions

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import java.util.Date

@Entity
internal data class SessionState(
    @PrimaryKey
    @ColumnInfo(name = "psCode")
    val psCode: String,
    val version: Int,
    val state: Int,
    val date: Date,
    val session: PaymentSession
)
