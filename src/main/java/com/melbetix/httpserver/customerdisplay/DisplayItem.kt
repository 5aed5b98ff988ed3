/*
 * One line on the display, holding a name, a piece count and a total price, all kept as strings.
 */
package com.melbetix.httpserver.customerdisplay

data class DisplayItem(
        val name: String,
        val pcs: String,
        val totalPrice: String
)
