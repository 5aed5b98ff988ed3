/*
 * Mutable holder for an invoice number and three date strings.
 */
package com.melbetix.storyouspay.model

data class InvoiceInfo(
    var invoiceNumber: String?,
    var issueDate: String?,
    var vatDate: String?,
    var paymentDate: String?
)
