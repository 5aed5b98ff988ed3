/*
 * One recorded part-payment of a split bill; SplitBillData deducts rounding from value when
 * computing the amount remaining.
 */
package com.melbetix.storyouspay.model.splitBill

import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.TerminalTransactionInfo

data class SplitBillPayment(
    val value: Price,
    val tips: Price,
    val rounding: Price,
    val method: PaymentMethod,
    val transaction: TerminalTransactionInfo?
)
