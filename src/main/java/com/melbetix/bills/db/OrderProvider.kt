/*
 * External order details, stored as JSON in orderProvider.
 */
package com.melbetix.bills.db

data class OrderProvider(
    val code: String,
    val orderId: String,
    val customerName: String?,
    val customerPhone: String?,
    val customerAddress: String?
)
