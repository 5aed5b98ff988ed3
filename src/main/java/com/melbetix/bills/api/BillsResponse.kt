/*
 * The list of bills from one loadBills call.
 */
package com.melbetix.bills.api

data class BillsResponse(
    val bills: List<BillWithItems>
)
