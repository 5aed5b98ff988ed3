/*
 * Maps an integer terminal transaction status code two ways: to a localized label read from string
 * resources through the inherited context, and to a coarse TransactionResult. The two methods do
 * not call each other and each keeps its own list of codes, so a new code must be added to both.
 * Otherwise it shows as "Unknown" and counts as FAILED.
 */
package com.melbetix.storyouspay.model

import android.content.Context

import com.melbetix.storyouspay.R
import com.melbetix.transactions.presentation.StatusTranslator
import com.melbetix.transactions.presentation.TransactionResult

class TerminalTransactionInfoStatusTranslator(ctx: Context) :
    StatusTranslator(ctx) {
    /**
     * Codes with no branch get the fixed English text "Unknown" rather than a string resource.
     */
    override fun translate(statusCode: Int): String {
        return when (statusCode) {
            TerminalTransactionInfo.PAYMENT_STARTED -> ctx.getString(R.string.terminal_transaction_info_state_payment_started)
            TerminalTransactionInfo.USER_SENT -> ctx.getString(R.string.terminal_transaction_info_state_user_sent)
            TerminalTransactionInfo.PAYMENT_SUCCESS -> ctx.getString(R.string.terminal_transaction_info_state_payment_success)
            TerminalTransactionInfo.USER_REQUIRED -> ctx.getString(R.string.terminal_transaction_info_state_user_required)
            TerminalTransactionInfo.PAYMENT_FAILED -> ctx.getString(R.string.terminal_transaction_info_state_payment_failed)
            TerminalTransactionInfo.PAYMENT_FAILED_SIGN -> ctx.getString(R.string.terminal_transaction_info_state_payment_failed_sign)
            TerminalTransactionInfo.PAYMENT_CONNECTION_FAILED -> ctx.getString(R.string.terminal_transaction_info_state_payment_connection_failed)
            TerminalTransactionInfo.PAYMENT_MANUAL_SUCCESS -> ctx.getString(R.string.terminal_transaction_info_state_payment_manual_success)
            TerminalTransactionInfo.PAYMENT_MANUAL_FAILED -> ctx.getString(R.string.terminal_transaction_info_state_payment_manual_failed)
            TerminalTransactionInfo.PAYMENT_CANCELLED -> ctx.getString(R.string.terminal_transaction_info_state_payment_cancelled)
            TerminalTransactionInfo.REFUND_STARTED -> ctx.getString(R.string.terminal_transaction_info_state_refund_started)
            TerminalTransactionInfo.REFUND_SUCCESS -> ctx.getString(R.string.terminal_transaction_info_state_refund_success)
            TerminalTransactionInfo.REFUND_FAILED -> ctx.getString(R.string.terminal_transaction_info_state_refund_failed)
            TerminalTransactionInfo.REFUND_CONNECTION_FAILED -> ctx.getString(R.string.terminal_transaction_info_state_refund_connection_failed)
            TerminalTransactionInfo.CLOSING_STARTED -> ctx.getString(R.string.terminal_transaction_info_state_closing_started)
            TerminalTransactionInfo.CLOSING_SUCCESS -> ctx.getString(R.string.terminal_transaction_info_state_closing_success)
            TerminalTransactionInfo.CLOSING_FAILED -> ctx.getString(R.string.terminal_transaction_info_state_closing_failed)
            TerminalTransactionInfo.CLOSING_CONNECTION_FAILED -> ctx.getString(R.string.terminal_transaction_info_state_closing_connection_failed)
            TerminalTransactionInfo.UNVERIFIED -> ctx.getString(R.string.terminal_transaction_info_state_unverified)
            else -> "Unknown"
        }
    }

    /**
     * The started codes for payment, refund and closing are grouped with UNVERIFIED, and the
     * manual success code counts as SUCCESS like the automatic ones.
     */
    override fun getResult(statusCode: Int): TransactionResult {
        when (statusCode) {
            TerminalTransactionInfo.PAYMENT_STARTED, TerminalTransactionInfo.REFUND_STARTED, TerminalTransactionInfo.CLOSING_STARTED, TerminalTransactionInfo.UNVERIFIED -> return TransactionResult.UNVERIFIED
            TerminalTransactionInfo.PAYMENT_SUCCESS, TerminalTransactionInfo.REFUND_SUCCESS, TerminalTransactionInfo.CLOSING_SUCCESS, TerminalTransactionInfo.PAYMENT_MANUAL_SUCCESS -> return TransactionResult.SUCCESS
        }
        // Every code not matched above lands here, including USER_SENT, USER_REQUIRED and any
        // unknown value, so those are reported as FAILED.
        return TransactionResult.FAILED
    }
}
