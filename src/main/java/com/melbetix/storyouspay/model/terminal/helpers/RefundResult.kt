/*
 * Models the outcome of a terminal refund and turns it into calls on a PosCallBack. Success wraps
 * the refunded TransactionData in a new TransactionOut and reports it through onSuccessResponse.
 * Every Failed variant reports through callBack.error, either with a string resource looked up
 * through the given Context or with a bare integer code. A failure is either a RefundFailure
 * carrying a Reason or one of the singleton objects, and several of the two forms map to the same
 * message resource.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.TransactionData
import cz.obroria.blueterm.TransactionOut

/**
 * Because the interface is sealed, the set of results is closed to this file, so a when over
 * RefundResult in calling code can be exhaustive without an else branch.
 */
sealed interface RefundResult : CallBackConvertor {

    class Success(val transaction: TransactionData) : RefundResult {
        override fun toCallback(callBack: PosCallBack, context: Context) {
            // The fixed code 1 and a freshly built TransactionOut are passed on each call, and
            // only the transaction data is set on that TransactionOut.
            callBack.onSuccessResponse(1, TransactionOut().also {
                it.setTransactionData(transaction)
            })
        }
    }

    sealed interface Failed : RefundResult {
        class RefundFailure(val reason: Reason) : Failed {
            /**
             * The when is the expression body, so it must cover every Reason; adding an enum
             * constant without a branch here stops compilation.
             */
            override fun toCallback(callBack: PosCallBack, context: Context) = when (reason) {
                // CANCELLED and FAILED pass only an integer code and no Context, so no message
                // resource is chosen for them.
                Reason.CANCELLED -> callBack.error(code = Int.MAX_VALUE)
                // FAILED and the Unknown object send the same Int.MIN_VALUE code, so a receiver of
                // the callback cannot tell them apart.
                Reason.FAILED -> callBack.error(code = Int.MIN_VALUE)
                Reason.DECLINED -> callBack.error(context, R.string.terminal_operation_failed_declined_by_host)
                Reason.PAYMENT_NON_REFUNDABLE -> callBack.error(context, R.string.terminal_operation_non_refundable_payment)
                Reason.CURRENCY_DOES_NOT_MATCH_ORIGINAL -> callBack.error(context, R.string.terminal_operation_wrong_currency)
                // This uses the same resource as the WrongCurrency object, so both forms show one
                // message.
                Reason.CURRENCY_NOT_AVAILABLE -> callBack.error(context, R.string.terminal_operation_failed_currency)
                Reason.INVALID_SALE_ID -> callBack.error(context, R.string.terminal_operation_unknown_transaction)
                Reason.WRONG_MANAGER_PIN -> callBack.error(context, R.string.terminal_operation_wrong_manager_pin)
                Reason.AMOUNT_EXCEEDS_REMAINING -> callBack.error(context, R.string.terminal_operation_refun_bigger_than_payment)
                Reason.SERVER_CONNECTION_ERROR -> callBack.error(context, R.string.terminal_operation_connection_error)
                // AMOUNT_MISMATCH, INVALID_PARAMETERS, TIMEOUT and INSUFFICIENT_FUNDS share their
                // resources with the AmountMismatch, InvalidParameters, Timeout and
                // InsufficientFunds objects.
                Reason.AMOUNT_MISMATCH -> callBack.error(context, R.string.terminal_operation_amount_mismatch)
                Reason.INVALID_PARAMETERS -> callBack.error(context, R.string.terminal_operation_invalid_parameters)
                Reason.TIMEOUT -> callBack.error(context, R.string.terminal_operation_timeout)
                Reason.INSUFFICIENT_FUNDS -> callBack.error(context, R.string.terminal_operation_insufficient_funds)
            }

            enum class Reason {
                CURRENCY_NOT_AVAILABLE,
                FAILED, //generic failed
                CANCELLED,
                DECLINED,
                PAYMENT_NON_REFUNDABLE,
                CURRENCY_DOES_NOT_MATCH_ORIGINAL,
                INVALID_SALE_ID,
                WRONG_MANAGER_PIN,
                AMOUNT_EXCEEDS_REMAINING,
                SERVER_CONNECTION_ERROR,
                AMOUNT_MISMATCH,
                INVALID_PARAMETERS,
                TIMEOUT,
                INSUFFICIENT_FUNDS,

            }
        }

        /**
         * The objects below hold no state, so each reference is the same instance and compares
         * equal with ==.
         */
        object Timeout : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_timeout)
        }

        object InvalidParameters : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_invalid_parameters)
        }

        object AmountMismatch : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_amount_mismatch)
        }

        /**
         * IncompatibleIntegration, EposDisabled, PayAppNotConfigured, PayAppBusy, MissingCurrency
         * and MissingTransactionId have no Reason counterpart and exist only as objects.
         */
        object IncompatibleIntegration : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_failed_incompatible)
        }

        object EposDisabled : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_failed_disabled)
        }

        object PayAppNotConfigured : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_failed_not_configured)
        }

        object PayAppBusy : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_failed_busy)
        }

        object WrongCurrency : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_failed_currency)
        }

        object MissingCurrency : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_missing_currency)
        }

        object MissingTransactionId : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_missing_transaction_id)
        }

        object Unknown : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(code = Int.MIN_VALUE)
        }

        object InsufficientFunds : Failed {
            override fun toCallback(callBack: PosCallBack, context: Context) = callBack.error(context, R.string.terminal_operation_insufficient_funds)
        }
    }
}
