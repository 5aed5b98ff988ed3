/*
 * Declares the operations a payment terminal integration exposes to the app. Nearly every action
 * takes a PosCallBack and a Context and returns nothing, so results arrive through the callback.
 * Cancellation instead reports a CancelState through a continuation lambda. Abilities and
 * functions default to empty arrays, and pin defaults to null.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TransactionData

interface TerminalHelper {

    var terminal: Terminal

    @ExternalDevice.ConnectionType
    val connectionType: Int

    /**
     * The default getter builds a new empty array on each read, so implementations that report
     * abilities must override it.
     */
    @Terminal.TerminalAbility
    val terminalAbilities: IntArray
        get() = IntArray(0)

    val functions: IntArray
        get() = IntArray(0)

    val transactionHistorySupported: Boolean

    fun checkConnection(callback: PosCallBack, context: Context)

    fun showAlert(): Boolean

    fun doClose(callback: PosCallBack, context: Context)

    fun onDestroy()

    fun handshake(callback: PosCallBack, context: Context)

    fun maintenanceUpdate(callback: PosCallBack, context: Context)

    fun parametersUpdate(callback: PosCallBack, context: Context)

    /**
     * Unlike the other operations, this answers synchronously, and both arguments may be null.
     */
    fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean

    fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context)

    fun revertTransaction(amount: Long, authCode: String, transactionData: TransactionData?, callback: PosCallBack, context: Context)

    fun getLastTransaction(callback: PosCallBack, context: Context)

    fun refundTransaction(amount: Long, authCode: String?, transactionData: TransactionData?, callback: PosCallBack, context: Context)

    fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent)

    fun doCancel(context: Context, continuation: (cancelState: CancelState) -> Unit)

    // Used to initialize the terminal.
    fun initTerminal(context: Context)

    val pin: String?
        get() = null
}
