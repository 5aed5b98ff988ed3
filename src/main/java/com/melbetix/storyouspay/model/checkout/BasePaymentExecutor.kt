/*
 * Defines the shared base for payment executors. A subclass runs one payment in executePayment and
 * reports the outcome through onSuccess or onFailure. These forward the first outcome to the
 * ExecutionCallbacks listener and only log a warning for any later one. beforeExecution locks tips
 * on the customer display, and either outcome unlocks them, so callers are expected to call it
 * before executePayment. When a subclass needs the user, onUserInteractionNeeded hands an action
 * code and an ExecutionProgressCallbacks object to the listener, and the user's result comes back
 * through that object.
 */
package com.melbetix.storyouspay.model.checkout

import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.repositories.CustomerDisplayRepository
import com.melbetix.storyouspay.services.messages.DataRequest
import timber.log.Timber

abstract class BasePaymentExecutor(
    private val mListener: ExecutionCallbacks
) {

    /**
     * Keys read from the params map of executePayment; in the shown executors a missing key counts
     * the same as false.
     */
    object PaymentParams {
        const val SHOW_CASH_RETURN_DIALOG = "showCashReturnDialog"
        const val SHOW_TIPS_DIALOG = "showTipsDialog"
    }

    companion object {

        private const val TAG = "BasePaymentExecutor"

        /**
         * Action codes for onUserInteractionNeeded; the shown executors also pass
         * PAYMENT_CANCELED_BY_USER as the reason to onFailure.
         */
        const val OTHER_ACTION = 0
        const val OPEN_TERMINAL_CALCULATOR = 1
        const val DISMISS_TERMINAL_CALCULATOR = 2
        const val CHECK_SIGN_DIALOG = 3
        const val TERMINAL_ERROR = 5
        const val PAYMENT_CANCELED_BY_USER = 6
        const val CASH_MACHINE_PAYMENT_DIALOG_OPEN = 7
        const val CASH_MACHINE_PAYMENT_DIALOG_UPDATE = 8
        const val CASH_MACHINE_PAYMENT_DIALOG_CLOSE = 9
        const val CASH_MACHINE_ERROR = 10
        const val OPEN_CASH_TIPS_DIALOG = 11
        const val OPEN_CASH_RETURN_DIALOG = 12
        const val UPDATE_TERMINAL_CALCULATOR = 13
        const val OPEN_CASHLESS_DIALOG = 14
        const val OPEN_TERMINAL_PROGRESS_DIALOG = 15
    }

    /**
     * Set by the first onSuccess or onFailure and never reset here, so one executor instance
     * reports at most one outcome to the listener.
     */
    protected var mExecutionFinished = false

    private val mCustomerDisplayRepository = CustomerDisplayRepository()

    abstract suspend fun executePayment(psContainer: PSContainer?, payData: PayDataStorage, price: Price, params: Map<String, Boolean>)

    /**
     * Locks tips on the customer display before [executePayment]
     */
    fun beforeExecution() {
        mCustomerDisplayRepository.setTipsLock(true)
    }

    /**
     * Resumes a paused payment; not supported by default
     */
    open fun resumePayment(psContainer: PSContainer?, payData: PayDataStorage, price: Price) {
        throw UnsupportedOperationException("Resume is not implemented for this executor")
    }

    internal open fun onSuccess(psContainer: PSContainer?, payData: PayDataStorage) {
        if (!mExecutionFinished) {
            mListener.onSuccess(psContainer, payData)
        } else {
            Timber.tag(TAG).w("Success on an already finished payment execution: ${payData.paymentId}")
        }
        // The flag and the tips unlock run on every call, duplicates included, so the display is
        // unlocked whichever outcome arrives.
        mExecutionFinished = true
        mCustomerDisplayRepository.setTipsLock(false)
    }

    internal open fun onFailure(psContainer: PSContainer?, payData: PayDataStorage, reason: Int) {
        if (!mExecutionFinished) {
            mListener.onFailure(psContainer, payData, reason)
        } else {
            Timber.tag(TAG).w("Failure on an already finished payment execution: ${payData.paymentId}")
        }
        mExecutionFinished = true
        mCustomerDisplayRepository.setTipsLock(false)
    }

    /**
     * The data is spread through unchanged, and the meaning of each position depends on the
     * action; for example, the cash executors read index 2 of the dialog result as a Price.
     */
    internal fun onUserInteractionNeeded(action: Int, listener: ExecutionProgressCallbacks?, vararg data: Any?) {
        mListener.onUserInteractionNeeded(action, listener, *data)
    }

    internal fun sendDataRequest(request: DataRequest) {
        mListener.sendDataRequest(request)
    }

    /**
     * Interface used for handling execution callbacks
     */
    interface ExecutionCallbacks {

        fun onSuccess(psContainer: PSContainer?, payData: PayDataStorage)

        fun onFailure(psContainer: PSContainer?, payData: PayDataStorage, reason: Int)

        fun onUserInteractionNeeded(action: Int, listener: ExecutionProgressCallbacks?, vararg data: Any?)

        fun sendDataRequest(request: DataRequest)
    }

    /**
     * Executors implement this and pass it to the listener; the positions in the data given to
     * onSuccess are set by whatever handles the action.
     */
    interface ExecutionProgressCallbacks {

        fun onSuccess(vararg data: Any?)

        fun onFailure()

        fun onCancel()
    }

}
