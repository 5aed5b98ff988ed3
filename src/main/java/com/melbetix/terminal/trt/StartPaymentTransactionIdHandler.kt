/*
 * Stores a started payment's transaction id through the callback, then sets the shared
 * retryConnect flag to false for any code that holds the same reference.
 */
package com.melbetix.terminal.trt

import kotlin.jvm.internal.Ref

internal class StartPaymentTransactionIdHandler(
    private val onStoreTransactionId: (String) -> Unit,
    private val retryConnect: Ref.BooleanRef,
) : (String) -> Unit {
    override fun invoke(transactionId: String) {
        onStoreTransactionId(transactionId)
        retryConnect.element = false
    }
}
