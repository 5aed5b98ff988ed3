/*
 * Builds a PaymentSession by running the block on a new Builder and then calling build.
 */
package com.melbetix.storyouspay.model.paymentSession

fun paymentSessionOf(block: PaymentSession.Builder.() -> Unit) = PaymentSession.Builder().apply(block).build()
