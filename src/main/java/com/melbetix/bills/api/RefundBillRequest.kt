/*
 * Body sent to BillsApi.refund for one bill.
 */
package com.melbetix.bills.api

data class RefundBillRequest(
    val refundId: Int?,
    val customFiscalData: Map<String, String>?,
    val reopen: Boolean,
    val refundedBillIdentifier: String?
)
