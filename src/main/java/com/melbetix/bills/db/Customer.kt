/*
 * Invoice customer details printed on a bill; only vatNumber is required.
 */
package com.melbetix.bills.db

data class Customer(
    val name: String?,
    val address: String?,
    val postCode: String?,
    val city: String?,
    val businessId: String?,
    val vatNumber: String,
    val invoiceNumber: String?,
    val additionalVatNumber: String?
)
