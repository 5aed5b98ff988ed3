/*
 * Room loads a PrintTask together with every PrinterState whose printId equals its id column.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.room.Embedded
import androidx.room.Relation

data class PrintTaskWithStates(
    @Embedded val printTask: PrintTask,
    @Relation(
        parentColumn = "id",
        entityColumn = "printId"
    )
    val states: List<PrinterState>
)
