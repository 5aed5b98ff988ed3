/*
 * Maps stored checkout rows to the split-bill and payment-session models, and maps an in-progress
 * payment back to a storable Payment. toSplitBillData rebuilds the bill from the checkout's
 * original price and discount, then replays each stored payment into it in list order.
 */
package com.melbetix.storyouspay.checkout

import com.melbetix.storyouspay.extensions.toPrice
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionCheckoutData
import com.melbetix.storyouspay.model.splitBill.SplitBillData

fun CheckoutWithPayments.toSplitBillData() = SplitBillData(
    checkout.originPrice.toPrice(),
    checkout.discount
).apply {
    // A stored method code with no match in PayOptions.allPaymentMethods still maps, as a new
    // PaymentMethod built from that code.
    this@toSplitBillData.payments.forEach { payment ->
        addPayment(
            PayOptions.allPaymentMethods.firstOrNull { it.code == payment.method }
                ?: PaymentMethod(payment.method),
            payment.value.toPrice(),
            payment.tips.toPrice(),
            payment.rounding.toPrice(),
            payment.transaction
        )
    }

}

fun CheckoutWithPayments.toPaymentSessionCheckoutData() = PaymentSessionCheckoutData(
    checkout.discount,
    checkout.personsCount
)

/**
 * checkoutId is fixed at 0 here. Because CheckoutWithPayments matches payments by checkoutId, the
 * owning checkout's id has to be set before this row is stored.
 */
fun PayDataStorage.toPayment() = Payment(
    paymentId = this.paymentId,
    checkoutId = 0,
    value = this.finalPrice.roundValue,
    tips = this.tips,
    rounding = this.rounding.originValue,
    method = this.paymentMethod.code,
    transaction = this.terminalTransaction,
)
