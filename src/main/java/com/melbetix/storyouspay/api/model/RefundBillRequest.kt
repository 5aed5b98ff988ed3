/*
 * Refund request; refund id and fiscal data may be null.
 */
package com.melbetix.storyouspay.api.model

data class RefundBillRequest(val refundId: Int?, val fiscalData: Map<String,String>?, val isReopen: Boolean)
