/*
 * Room entity for a queued print job, keyed by printId (stored as column id, which PrinterState
 * rows reference); both timestamps default to the epoch.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class PrintTask(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val printId: String,
    val bill: String,
    val template: Int,
    @ColumnInfo(name = "clientTs")
    val timestamp: Date = Date(0),
    val deskCode: String?,
    val psNumber: String?,
    val psTitle: String?,
    val psTimestamp: Date = Date(0),
    val isStarted: Boolean = false
)
