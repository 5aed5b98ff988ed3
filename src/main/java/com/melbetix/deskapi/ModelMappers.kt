/*
 * Converts an API Section into the database's SectionWithDesks, copying each nested desk and
 * stamping it with the parent section's id.
 */
package com.melbetix.deskapi

import com.melbetix.deskapi.api.Section
import com.melbetix.deskapi.db.SectionWithDesks

fun Section.toDb(): SectionWithDesks =
    SectionWithDesks(
        com.melbetix.deskapi.db.Section(sectionId, name, color),
        desks.map {
            com.melbetix.deskapi.db.Desk(
                it.deskId,
                sectionId,
                it.name,
                it.code,
                it.color,
                it.type,
                it.defaultPriceLevel,
            )
        }
    )
