/*
 * Records one card terminal transaction as an id plus a numeric state code, with amount, card,
 * invoice and terminal data held in vars that callers can fill in later. The companion holds the
 * state codes and gets new transaction ids from the print repository.
 */
package com.melbetix.storyouspay.model

import android.content.Context
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.utils.TimestampUtilWrapper

data class TerminalTransactionInfo @JvmOverloads constructor(
    val transactionId: String,
    val state: Int,
    var amount: Double? = null,
    var sequenceId: Int? = null,
    var authCode: String? = null,
    var cardNumber: String? = null,
    var cardType: String? = null,
    var cardToken: String? = null,
    var invoice: Long? = null,
    val timestamp: Long = TimestampUtilWrapper.getTime(),
    var data: TransactionData? = null
    ) {
    /**
     * Codes group by operation: 1xx payment, 2xx refund, 3xx closing. Within each, x00 is started,
     * x20 success, x50 failed and x53 connection failed.
     */
    companion object {
        const val UNVERIFIED = 999
        const val PAYMENT_STARTED = 100
        const val PAYMENT_SUCCESS = 120
        const val PAYMENT_FAILED = 150
        const val PAYMENT_FAILED_SIGN = 151
        const val PAYMENT_CANCELLED = 199
        const val PAYMENT_CONNECTION_FAILED = 153
        const val REFUND_STARTED = 200
        const val REFUND_SUCCESS = 220
        const val REFUND_FAILED = 250
        const val REFUND_CONNECTION_FAILED = 253
        const val CLOSING_SUCCESS = 320
        const val CLOSING_FAILED = 350
        const val CLOSING_STARTED = 300
        const val CLOSING_CONNECTION_FAILED = 353
        const val PAYMENT_MANUAL_SUCCESS = 160
        const val PAYMENT_MANUAL_FAILED = 161
        const val REFUND_MANUAL_SUCCESS = 260
        const val REFUND_MANUAL_FAILED = 261
        const val USER_SENT = 110
        const val USER_REQUIRED = 130

        /**
         * Inside the companion, hashCode() is the companion object's own, so every call passes the
         * same argument.
         */
        @JvmStatic
        fun generateTransId(context: Context) = context.repProvider.print.generateNextPrintId(hashCode())
    }
}
