/*
 * Invoice header fields are all nullable strings with var setters, so they can be filled in after
 * construction.
 */
package com.melbetix.bills.db

data class InvoiceInfo(
    var invoiceNumber: String?,
    var issueDate: String?,
    var vatDate: String?,
    var paymentDate: String?
)
