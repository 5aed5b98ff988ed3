/*
 * The merchant on a bill, stored as JSON in the merchant column.
 */
package com.melbetix.bills.db

data class Merchant(
    val merchantId: String?,
    val company: String?,
    val street: String?,
    val town: String?,
    val zip: String?,
    val isVatPayer: Boolean,
    val businessId: String?,
    val vatId: String?,
    val countryCode: String?
)
