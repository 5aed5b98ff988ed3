/*
 * Holds a required payment code with optional tips, transaction id and terminal transaction
 * details, each of which may be null.
 */
package com.melbetix.storyouspay.api.model

import com.melbetix.storyouspay.model.TerminalTransactionInfo
import java.math.BigDecimal

data class ChangePaymentMethodRequest(
    val paymentCode: String,
    val tips: BigDecimal?,
    val transactionId: String?,
    val transaction: TerminalTransactionInfo?
)
