package com.melbetix.storyouspay.offlineConn.model

import com.melbetix.storyouspay.model.TerminalTransactionInfo
import java.math.BigDecimal

/**
 * Payment items of [PsChunkBillSplit]
 */
data class PsChunkBillSplitPayment(
    val payCode: String,
    val price: BigDecimal,
    /**
     * Optional terminal transaction data.
     */
    val transaction: TerminalTransactionInfo?,
)
