/*
 * Turns numeric terminal transaction status codes into localized labels and into a coarse outcome
 * for the shared transactions presentation layer. Both overrides read the same code independently:
 * translate looks up a string resource through ctx, while getResult sorts codes into unverified,
 * success or failed. The two mappings are separate tables, so adding a code means updating both.
 */
package com.melbetix.storyouspay.model

import android.content.Context

import com.melbetix.storyouspay.R
import com.melbetix.transactions.presentation.StatusTranslator
import com.melbetix.transactions.presentation.TransactionResult

class TerminalTransactionInfoStatusTranslator(ctx: Context) :
    StatusTranslator(ctx) {
    /**
     * Codes without a resource fall through to a fixed English "Unknown" that is not localized;
     * for example, 140 returns "Unknown".
     */
    override fun translate(statusCode: Int): String {
        return when (statusCode) {
            100 -> ctx.getString(R.string.terminal_transaction_info_state_payment_started)
            110 -> ctx.getString(R.string.terminal_transaction_info_state_user_sent)
            120 -> ctx.getString(R.string.terminal_transaction_info_state_payment_success)
            130 -> ctx.getString(R.string.terminal_transaction_info_state_user_required)
            150 -> ctx.getString(R.string.terminal_transaction_info_state_payment_failed)
            151 -> ctx.getString(R.string.terminal_transaction_info_state_payment_failed_sign)
            153 -> ctx.getString(R.string.terminal_transaction_info_state_payment_connection_failed)
            160 -> ctx.getString(R.string.terminal_transaction_info_state_payment_manual_success)
            161 -> ctx.getString(R.string.terminal_transaction_info_state_payment_manual_failed)
            199 -> ctx.getString(R.string.terminal_transaction_info_state_payment_cancelled)
            200 -> ctx.getString(R.string.terminal_transaction_info_state_refund_started)
            220 -> ctx.getString(R.string.terminal_transaction_info_state_refund_success)
            250 -> ctx.getString(R.string.terminal_transaction_info_state_refund_failed)
            253 -> ctx.getString(R.string.terminal_transaction_info_state_refund_connection_failed)
            300 -> ctx.getString(R.string.terminal_transaction_info_state_closing_started)
            320 -> ctx.getString(R.string.terminal_transaction_info_state_closing_success)
            350 -> ctx.getString(R.string.terminal_transaction_info_state_closing_failed)
            353 -> ctx.getString(R.string.terminal_transaction_info_state_closing_connection_failed)
            999 -> ctx.getString(R.string.terminal_transaction_info_state_unverified)
            else -> "Unknown"
        }
    }

    /**
     * Only 100, 200, 300 and 999 are UNVERIFIED, and only 120, 220, 320 and 160 are SUCCESS. Every
     * other code returns FAILED, including 110, 130 and any code translate does not know.
     */
    override fun getResult(statusCode: Int): TransactionResult {
        when (statusCode) {
            100, 200, 300, 999 -> return TransactionResult.UNVERIFIED
            120, 220, 320, 160 -> return TransactionResult.SUCCESS
        }
        return TransactionResult.FAILED
    }
}
