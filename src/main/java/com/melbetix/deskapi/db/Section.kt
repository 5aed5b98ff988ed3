/*
 * Room row for the sections table, keyed by sectionId, with name and color.
 */
package com.melbetix.deskapi.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sections")
data class Section(
        @PrimaryKey
        val sectionId : String,
        val name: String,
        val color : String
)
