/*
 * Maps the final outcome of a terminal payment onto PosCallBack calls through toCallback. Success
 * reports code 0 with a TransactionOut carrying the amount, masked card number and transaction
 * data. Every Failed case goes through the error extension, which by default sends code 5000 plus
 * the text of errorResId. Cancellation and the not-configured case send Int.MAX_VALUE, and Unknown
 * sends Int.MIN_VALUE, all without a message. The not-configured case also stores a lambda in the
 * data service's viewInteractionNeeded, which opens the not-configured dialog.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context

import androidx.annotation.StringRes

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.TransactionData

import cz.obroria.blueterm.TransactionOut

sealed interface PaymentResult : PaymentState {
    class Success(val transaction: TransactionData) : PaymentResult {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            // Code 0 marks success, and apply fills the TransactionOut before it is passed on.
            callBack.onSuccessResponse(0, TransactionOut().apply {
                setAmount(transaction.originalAmount.toLong())
                setCardNumber(transaction.maskedPan)
                setTransactionData(transaction)
            })
        }
    }

    /**
     * Failed payment. Prefer using specific subclasses over the generic [PaymentFailure]
     */
    sealed interface Failed : PaymentResult {
        @get:StringRes
        val errorResId: Int
        override fun toCallback(callBack: PosCallBack, context: Context) {
            // With the default code 5000, the text is set only when errorResId is positive.
            callBack.error(context, errorResId)
        }

        class PayAppNotConfigured(private val packageName: String) : Failed {
            /** No error message; the not-configured dialog is shown instead */
            override val errorResId: Int = 0
            override fun toCallback(callBack: PosCallBack, context: Context) {
                // A null context and id 0 send Int.MAX_VALUE with no message, since the dialog
                // stands in for the text.
                callBack.error(null, errorResId, Int.MAX_VALUE)
                // Whoever observes this value invokes the lambda with a Context, which opens the
                // dialog for packageName.
                context.getDataService().paymentExecutionContainer.viewInteractionNeeded.value = {
                    openPayAppNotConfiguredDialog(it, packageName)
                }
            }
        }

        data object PayAppBusy : Failed {
            override val errorResId: Int = R.string.terminal_operation_failed_busy
        }

        data object EposDisabled : Failed {
            override val errorResId: Int = R.string.terminal_operation_failed_disabled
        }

        data object WrongCurrency : Failed {
            override val errorResId: Int = R.string.terminal_operation_failed_currency
        }

        data object IncompatibleIntegration : Failed {
            override val errorResId: Int = R.string.terminal_operation_failed_incompatible
        }

        data object ServerError : Failed {
            override val errorResId: Int = R.string.terminal_operation_connection_error
        }

        data object InternetConnectionError : Failed {
            override val errorResId: Int = R.string.terminal_operation_internet_connection_failed
        }

        /**
         * Generic error.
         * If possible, prefer using some of the specific subclasses
         */
        class PaymentFailure(val reason: Reason) : Failed {
            /**
             * For example, TIMEOUT maps to bank_err_2008 and CANCELLED maps to 0, so a cancelled
             * payment carries no text.
             */
            override val errorResId: Int = when (reason) {
                Reason.CANCELLED -> 0 //cancelled
                Reason.FAILED -> R.string.terminal_error
                Reason.DECLINED_BY_HOST -> R.string.terminal_operation_failed_declined_by_host
                Reason.CURRENCY_NOT_AVAILABLE -> R.string.terminal_operation_failed_currency
                Reason.TIMEOUT -> R.string.bank_err_2008
            }

            override fun toCallback(callBack: PosCallBack, context: Context) {
                when (reason) {
                    Reason.CANCELLED -> {
                        // Cancellation reports Int.MAX_VALUE instead of 5000, and with id 0 the
                        // message stays unset even though a context is passed.
                        callBack.error(context, errorResId, Int.MAX_VALUE)
                    }
                    // The remaining reasons all use the default code 5000 with their resource
                    // text.
                    Reason.FAILED -> callBack.error(context, errorResId)
                    Reason.DECLINED_BY_HOST -> callBack.error(context, errorResId)
                    Reason.CURRENCY_NOT_AVAILABLE -> callBack.error(context, errorResId)
                    Reason.TIMEOUT -> callBack.error(context, errorResId)
                }
            }

            enum class Reason {
                CURRENCY_NOT_AVAILABLE,
                FAILED,
                CANCELLED,
                DECLINED_BY_HOST,
                TIMEOUT
            }
        }

        data object Unknown : Failed {
            override val errorResId: Int = 0
            override fun toCallback(callBack: PosCallBack, context: Context) {
                // Int.MIN_VALUE with no context or text keeps this case apart from the 5000 and
                // Int.MAX_VALUE codes.
                callBack.error(null, errorResId, Int.MIN_VALUE)
            }
        }
    }
}
