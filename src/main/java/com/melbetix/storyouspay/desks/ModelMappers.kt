/*
 * Converts database desk and section records into the app's Desk and Section models, turning the
 * stored desk type string into an integer type constant through mapApiDeskType.
 */
package com.melbetix.storyouspay.desks

import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.utils.ObjectIds

fun com.melbetix.deskapi.db.Desk.toApi(): Desk {
    // Arguments are positional; the boolean is true only when defaultPriceLevel equals "default",
    // and the raw defaultPriceLevel is also passed last.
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
 * Matching is exact and case-sensitive, so "Wolt" or any unlisted string gives TYPE_DEFAULT_DESK.
 */
fun mapApiDeskType(type: String): Int = when (type) {
    "takeaway" -> Desk.TYPE_TAKEAWAY_DESK
    "dj" -> Desk.TYPE_DJ_DESK
    "ubereats" -> Desk.TYPE_UBER_EATS_DESK
    "wolt" -> Desk.TYPE_WOLT_DESK
    "deliveryHero" -> Desk.TYPE_DELIVERY_HERO_DESK
    "deliverect" -> Desk.TYPE_DELIVERECT_DESK
    "customdelivery" -> Desk.TYPE_CUSTOM_DELIVERY_DESK
    else -> Desk.TYPE_DEFAULT_DESK
}

fun com.melbetix.deskapi.db.Section.toApi() =
        Section(sectionId, name, color)
