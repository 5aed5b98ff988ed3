/*
 * A state row that links a printer to a PrintTask through printId; both lookup columns are
 * indexed.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index(value = ["printId"]), Index(value = ["printerId"])])
data class PrinterState(
    @PrimaryKey
    val stateId: String,
    val printerId: String?,
    val printId: String,
    val state: Int
)
