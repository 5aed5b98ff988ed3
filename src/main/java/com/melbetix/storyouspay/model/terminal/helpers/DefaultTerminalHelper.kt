/*
 * Stands in as a terminal helper that talks to no device. Every payment, refund, revert, close,
 * update, connection, handshake and last-transaction request fails at once by calling the
 * callback's onErrorResponse with Int.MIN_VALUE and null, and most of them also log a warning.
 * Cancelling reports Cancelled straight away, initialisation and teardown do nothing, and only
 * refundIsPossible looks at any state.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TransactionData
import timber.log.Timber

class DefaultTerminalHelper : TerminalHelper{

    @ExternalDevice.ConnectionType
    override val connectionType: Int = 42
    override val transactionHistorySupported: Boolean = true
    override fun showAlert(): Boolean = false

    /**
     * Never assigned here, so reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var terminal: Terminal

    override fun initTerminal(context: Context){
        //nothing to do
    }

    override fun payWithTerminal(paymentData : PaymentData, callback: PosCallBack, context: Context) {
        // not supported
        Timber.w("Calling payWithTerminal on DefaultTerminalHelper")
        // Int.MIN_VALUE is the error code that each unsupported operation here reports, so callers
        // can tell this helper's failure apart.
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context,
    ) {
        // not supported
        Timber.w("Calling refundLastTransaction on DefaultTerminalHelper")
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context,
    ) {
        // not supported
        Timber.w("Calling revertLastTransaction on DefaultTerminalHelper")
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean {
        // Both conditions must hold: with the refund ability present, authCode "123" gives true,
        // but a null authCode gives false whatever the abilities are. The data argument is not
        // read.
        return terminalAbilities.contains(Terminal.ABILITY_REFUND) && authCode != null
    }

    override fun doClose(callback: PosCallBack, context: Context) {
        // not supported
        Timber.w("Calling doClose on DefaultTerminalHelper")
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun parametersUpdate(callback: PosCallBack, context: Context) {
        // not supported
        Timber.w("Calling parametersUpdate on DefaultTerminalHelper")
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    /**
     * No callback is taken, so the activity result is dropped after the warning.
     */
    override fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        // not supported
        Timber.w("Calling storeActivityResult on DefaultTerminalHelper")
    }

    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        // The continuation runs synchronously on the calling thread, before doCancel returns.
        continuation(CancelState.Cancelled)
    }

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) {
        // not supported
        Timber.w("Calling maintenanceUpdate on DefaultTerminalHelper")
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun checkConnection(callback: PosCallBack, context: Context) {
        // Unlike most operations here, this one and handshake fail without logging a warning.
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun handshake(callback: PosCallBack, context: Context) {
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun getLastTransaction(callback: PosCallBack, context: Context) {
        // not supported
        Timber.w("Calling getLastTransaction on DefaultTerminalHelper")
        callback.onErrorResponse(Int.MIN_VALUE, null)
    }

    override fun onDestroy() {
    }
}
