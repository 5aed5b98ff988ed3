package com.melbetix.commonutils.terminal

/**
 * Outcome of a payment made by a terminal app. [resultCode] 1 means accepted.
 */
data class TerminalTransactionResult @JvmOverloads constructor(
    val resultCode: Int,
    val message: String?,
    val txCode: String? = null,
    val receiptSent: Boolean = false,
    val foreignTxId: String? = null,
    val cardBrand: String? = null,
    val cardNumber: String? = null,
    val customerReceipt: String? = null,
    val merchantReceipt: String? = null,
)
