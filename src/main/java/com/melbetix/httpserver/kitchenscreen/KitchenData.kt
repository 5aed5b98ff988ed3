/*
 * Pairs a list of kitchen bills with a single timestamp.
 */
package com.melbetix.httpserver.kitchenscreen

data class KitchenData(
        val data: List<KitchenBill>,
        val timestamp: Long
)
