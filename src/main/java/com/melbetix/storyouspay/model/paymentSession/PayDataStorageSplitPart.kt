/*
 * Immutable value pairing a payment method with a price and a nullable terminal transaction
 * record; equality covers all three fields.
 */
package com.melbetix.storyouspay.model.paymentSession

import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.TerminalTransactionInfo

data class PayDataStorageSplitPart(
        val paymentMethod: PaymentMethod,
        val price: Price,
        val terminalTransaction: TerminalTransactionInfo?,
)
