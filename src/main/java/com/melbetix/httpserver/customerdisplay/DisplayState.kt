/*
 * Snapshot of what the display shows: the place, a timestamp, price totals as strings plus the
 * final price as a Double, the item lines and the tip options.
 */
package com.melbetix.httpserver.customerdisplay

data class DisplayState(
        val placeName: String,
        val placeId: String,
        val timestamp: Long,
        val totalPrice: String,
        val discount: String,
        val finalPrice: String,
        val finalPriceUnformatted: Double,
        val items: List<DisplayItem>,
        val tipOptions: List<TipsOption>
)
