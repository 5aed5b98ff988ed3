package com.melbetix.bills.api

/**
 * A bill as the bills API returns it, with its items.
 */
data class BillWithItems(
    val billId: String,
    val deskId: String?,
    val items: List<BillItem>
)
