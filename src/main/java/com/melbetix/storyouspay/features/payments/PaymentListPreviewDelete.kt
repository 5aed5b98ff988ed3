/*
 * Supplies one shared Payment callback that does nothing when invoked.
 */
package com.melbetix.storyouspay.features.payments

import com.melbetix.storyouspay.checkout.Payment

/**
 * As an object, it fits anywhere a (Payment) -> Unit is expected.
 */
internal object PaymentListPreviewDelete : (Payment) -> Unit {
    override fun invoke(payment: Payment) { }
}
