/*
 * Key function that ignores the index and returns the payment's paymentId as the key.
 */
package com.melbetix.storyouspay.features.payments

import com.melbetix.storyouspay.checkout.Payment

private object PaymentIdKey : (Int, Payment) -> Any? {
    override fun invoke(index: Int, payment: Payment): Any = payment.paymentId
}
