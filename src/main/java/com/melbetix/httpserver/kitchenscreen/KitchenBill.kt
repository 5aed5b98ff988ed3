/*
 * Describes one kitchen order: its items, optional table and delivery details, and a timestamp.
 */
package com.melbetix.httpserver.kitchenscreen

data class KitchenBill(
        val id: String,
        val table: String?,
        val timestamp: Long,
        val items: List<KitchenItem>,
        val tableLabel: String?,
        val deliveryTime: Long?,
        val deliveryNote: String?
)
