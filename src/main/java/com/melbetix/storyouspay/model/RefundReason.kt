/*
 * Pairs a refund id with its name; the constant names a JSON key.
 */
package com.melbetix.storyouspay.model

data class RefundReason(
    val refundId : Int,
    val name : String
) {
    companion object {
        const val JSON_REFUND_REASONS = "refundReasons"
    }
}
