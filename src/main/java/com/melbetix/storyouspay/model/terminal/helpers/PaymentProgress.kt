/*
 * Models the progress stages of a terminal payment as PaymentState values, each turning itself
 * into a PosCallBack progress call with a localized message. Stages differ in whether the user may
 * cancel: some fix it, others take it as a constructor flag, and one uses the overload without a
 * flag.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import androidx.annotation.StringRes
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.terminal.PosCallBack

interface PaymentProgress : PaymentState {
    /**
     * The caller sets cancellability; a non-null customText replaces the default starting message.
     */
    class TransactionInitiating(private val cancellable: Boolean, private val customText: String? = null): PaymentProgress {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            val text = customText ?: context.getString(R.string.terminal_transaction_starting)
            callBack.progress(cancellable, text)
        }
        
    }
    /**
     * Cancelling stays allowed after the server has initiated the transaction.
     */
    data object TransactionInitiatedOnServer : PaymentProgress {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            callBack.progress(true, context.getString(R.string.terminal_server_transaction_initiated))
        }
    }
    data object TransactionCancelling : PaymentProgress {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            callBack.progress(false, context.getString(R.string.terminal_cancelling))
        }
    }
    data object ConnectingToTerminal : PaymentProgress {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            // Uses the progress overload without a cancellable flag, so PosCallBack decides that.
            callBack.progress(context.getString(R.string.terminal_initializing_connection))
        }
    }
    data class TransactionInProgress(private val cancellable: Boolean) : PaymentProgress {

        override fun toCallback(callBack: PosCallBack, context: Context) {
            callBack.progress(cancellable, context.getString(R.string.follow_terminal_intructions))
        }
    }
    data object TicketPrinting : PaymentProgress {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            callBack.progress(false, context.getString(R.string.terminal_printing_in_progress))
        }
    }
    /**
     * Any string resource can be shown, always non-cancellable; an invalid messageResId makes
     * getString throw.
     */
    data class TransactionStatus(@StringRes val messageResId: Int) : PaymentProgress {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            callBack.progress(false, context.getString(messageResId))
        }
    }
}
