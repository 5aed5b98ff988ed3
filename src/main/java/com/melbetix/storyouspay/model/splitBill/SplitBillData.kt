/*
 * Tracks a bill paid in parts: the discounted total is fixed at construction, addPayment appends
 * to the payments list, and the getters recompute remaining, completion and tips from that list on
 * each read.
 */
package com.melbetix.storyouspay.model.splitBill

import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import java.math.BigDecimal

class SplitBillData(
    val originalAmount: Price,
    discount: Discount?
) {

    val payments: MutableList<SplitBillPayment> = mutableListOf()
    /**
     * A null discount leaves the original amount.
     */
    val discountedAmount: Price = discount?.getFinalPrice(originalAmount) ?: originalAmount

    val amountRemaining: Price
        get() = payments.fold(discountedAmount) { acc, payment -> acc.subtract(payment.value.subtract(payment.rounding)) }
    val isPaymentInProgress: Boolean
        get() = payments.isNotEmpty()
    val isPaidAll: Boolean
        get() = isPaymentInProgress && amountRemaining.roundValue <= BigDecimal.ZERO // compares the rounded remaining value
    val totalTips: BigDecimal
        get() = payments.fold(BigDecimal.ZERO) { acc, payment -> acc + payment.tips.originValue }

    fun addPayment(
        method: PaymentMethod,
        value: Price,
        tips: Price,
        rounding: Price,
        transaction: TerminalTransactionInfo?
    ) {
        payments += SplitBillPayment(
            value,
            tips,
            rounding,
            method,
            transaction
        )
    }

}
