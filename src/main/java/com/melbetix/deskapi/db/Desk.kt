/*
 * Room row for the desks table, keyed by deskId and tied to a section by its sectionId.
 */
package com.melbetix.deskapi.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "desks")
data class Desk(
    @PrimaryKey
    val deskId: String,
    val sectionId: String,
    val name: String?,
    val code: String,
    val color: String?,
    val type: String,
    val defaultPriceLevel: String?
)
