/*
 * One queued request per nonce, with its target names, attempt time and sync flags; lastTry
 * defaults to Date(0), the epoch start.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "RequestsQueue")
data class OfflineRequest(
    @PrimaryKey val nonce: Long?,
    val data: String,
    val connectionName: String,
    val containerName: String,
    val psCode: String,
    val keyDo: String,
    val timestamp: Date,
    val reason: String = "",
    val lastTry: Date? = Date(0),
    val containsInit: Boolean = false,
    val synced: Boolean = false
)
