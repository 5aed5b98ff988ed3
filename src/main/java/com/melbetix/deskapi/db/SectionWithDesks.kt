/*
 * Pairs a section with the desks whose sectionId matches its own, filled by Room through the
 * relation.
 */
package com.melbetix.deskapi.db

import androidx.room.Embedded
import androidx.room.Relation

data class SectionWithDesks(
    @Embedded val section: Section,
    @Relation(
        parentColumn = "sectionId",
        entityColumn = "sectionId"
    )
    val desks : List<Desk>
)
