/*
 * Resumes a terminal payment in a coroutine on the main dispatcher, so the caller returns at once,
 * and turns anything `resumePayment` throws into a CUSTOM error on the same callback.
 */
@file:JvmName("ResumableTerminalPaymentKt")

package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import cz.obroria.blueterm.TransactionOut
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

fun ResumableTerminalPayment.resumeAsync(transactionId: String, callback: PosCallBack, context: Context) {
    CoroutineScope(Dispatchers.Main).launch {
        try {
            resumePayment(transactionId, callback, context)
        } catch (e: Throwable) {
            Timber.e(e, "Failed to resume transaction")
            // The cause goes only to the log; the callback gets a fixed message.
            val transactionOut = TransactionOut().apply {
                message = "Transaction failed to resume"
            }
            callback.onErrorResponse(TerminalCodes.CUSTOM, transactionOut)
        }
    }
}
