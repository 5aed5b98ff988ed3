/*
 * Room row for the message API queue, keyed by messageId, defaulting to DONE and epoch
 * lastActivity.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.Entity
import java.util.Date

@Entity(
        tableName = "messageApiQueue",
        primaryKeys = ["messageId"]
)
data class MessageTask(
    val type: String,
    val messageId: String,
    val status: String = "DONE",
    val lastActivity: Date = Date(0)
)
