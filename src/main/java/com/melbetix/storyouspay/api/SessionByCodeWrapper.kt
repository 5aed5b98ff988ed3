/*
 * Pairs a payment session with an optional cash desk bill state.
 */
package com.melbetix.storyouspay.api

import com.melbetix.storyouspay.model.paymentSession.PaymentSession

data class SessionByCodeWrapper(
    val paymentSession: PaymentSession,
    val cashDeskBillState: String?
)
