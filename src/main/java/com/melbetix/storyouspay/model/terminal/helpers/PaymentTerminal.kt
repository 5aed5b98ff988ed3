package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context

import kotlinx.coroutines.flow.Flow

/**
 * Component communicating with a card payment terminal
 */
interface PaymentTerminal {
    /**
     * Makes a payment via the integrated payment terminal.
     * @param paymentData to make the payment
     * @return Flow emitting [PaymentState]s
     */
    suspend fun makePayment(ctx: Context, paymentData: PaymentData): Flow<PaymentState>
}
