/*
 * Pairs invoice details with a customer, and either part may be null.
 */
package com.melbetix.bills.db

data class InvoiceData(
    val invoiceInfo: InvoiceInfo?,
    val customer: Customer?
)
