/*
 * Describes one desk as returned by the desk API, with string constants naming the desk types the
 * code knows.
 */
package com.melbetix.deskapi.api

data class Desk(
    val deskId: String,
    val name: String?,
    val code: String,
    val color: String?,
    val type: String,
    val defaultPriceLevel: String?,
) {

    /**
     * These are the known values compared against Desk.type. Because type is a plain String,
     * nothing restricts it to these values.
     */
    companion object {
        const val TYPE_DEFAULT_DESK = "desk"
        const val TYPE_TAKEAWAY_DESK = "takeaway"
        const val TYPE_RESTIA_DESK = "restia"
        const val TYPE_UPMENU_DESK = "upmenu"
        const val TYPE_DJ_DESK = "dj"
        const val TYPE_DELIVERY_HERO_DESK = "deliveryHero"
        const val TYPE_DELIVERECT_DESK = "deliverect"
        const val TYPE_FLIPDISH_DESK = "flipdish"
        const val TYPE_CUSTOM_DELIVERY_DESK = "customdelivery"
        const val TYPE_UBER_EATS_DESK = "ubereats"
        const val TYPE_GLORIAFOOD_DESK = "gloriafood"
        const val TYPE_WOLT_DESK = "wolt"
    }
}
