/*
 * Stores print payloads keyed by nonce and printer, so one nonce can hold a separate payload per
 * printer.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "Prints", primaryKeys = ["nonce", "printerId"])
data class OfflinePrint(
    @ColumnInfo(index = true) val nonce: Long,
    val data: String,
    val printerId: String
)
