/*
 * Records each processed nonce once, with the time it was processed; the time index serves
 * age-based cleanup.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "NoncesProcessed")
data class OfflineNonce(

    @PrimaryKey val nonce: Long,
    @ColumnInfo(index = true) val processedAt: Date
)
