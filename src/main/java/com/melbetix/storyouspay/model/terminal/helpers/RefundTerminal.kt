package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import java.math.BigDecimal

/**
 * Interface for terminals that support creating refund.
 */
interface RefundTerminal {

    /**
     * Creates refund for the payment with [transactionId] for given [price].
     */
    suspend fun refundPayment(
        ctx: Context,
        transactionId: String,
        price: BigDecimal,
        currencyCode: String
    ): RefundResult
}
