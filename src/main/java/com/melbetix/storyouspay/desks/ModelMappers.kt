/*
 * Converts database desk and section records into the app's Desk and Section models, encoding
 * numeric desk ids and turning the textual desk type into an integer code.
 */
package com.melbetix.storyouspay.desks

import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.utils.ObjectIds

fun com.melbetix.deskapi.db.Desk.toApi(): Desk {
    return Desk(
        deskId,
        // falls back to the raw id when it is not numeric
        runCatching {ObjectIds.encode(deskId.toLong())}.getOrDefault(deskId),
        code,
        name,
        color,
        null,
        defaultPriceLevel == "default",
        sectionId, mapApiDeskType(type), defaultPriceLevel
    )
}

/**
 * Matching is exact and case-sensitive, so any type string not listed here yields 1.
 */
fun mapApiDeskType(type: String): Int = when (type) {
    "takeaway" -> 13
    "dj" -> 2
    "ubereats" -> 11
    "wolt" -> 4
    "deliveryHero" -> 14
    "deliverect" -> 12
    "customdelivery" -> 10
    else -> 1
}

fun com.melbetix.deskapi.db.Section.toApi() =
        Section(sectionId, name, color)
