/*
 * One task to fiscalize, naming its payment bill and whether it is a refund.
 */
package com.melbetix.fiscaltasksapi.api

data class FiscalTask(
    val taskId: String,
    val paymentBillId: String,
    val isRefund: Boolean,
)
