/*
 * Connects the app's terminal interfaces to a remote payment terminal reached over the network at
 * the given address. Payment is the only operation that talks to the remote side: makePayment
 * turns the API's progress stream into PaymentState values, and payWithTerminal collects them into
 * a PosCallBack on the main thread. Connection checks and handshakes only set local status flags
 * and report success at once. Every other operation, plus the terminal and pin properties, is
 * forwarded to one DefaultTerminalHelper, which holds the terminal state shared between calls.
 */
package com.melbetix.storyouspay.features.remoteTerminal.client

import android.content.Context
import android.content.Intent

import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.helpers.CancelState
import com.melbetix.storyouspay.model.terminal.helpers.DefaultTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.PaymentData
import com.melbetix.storyouspay.model.terminal.helpers.PaymentResult
import com.melbetix.storyouspay.model.terminal.helpers.PaymentState
import com.melbetix.storyouspay.model.terminal.helpers.PaymentTerminal
import com.melbetix.storyouspay.model.terminal.helpers.TerminalHelper
import com.melbetix.terminal.trt.RemoteTerminalApi
import com.belrono.remoteterminalapi.TransactionProgressResponse

import cz.obroria.blueterm.TransactionOut

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

import org.koin.core.component.KoinComponent

class TRTClientTerminalHelper(address: String) : TerminalHelper, PaymentTerminal, KoinComponent {

    /**
     * Owns the terminal object behind the terminal property, so terminal must be assigned before
     * checkConnection or handshake, which read terminal.status.
     */
    private val defaultHelper = DefaultTerminalHelper()

    /**
     * Built once per helper from the constructor address; every makePayment call starts its
     * payment through this same client.
     */
    val api = RemoteTerminalApi(address)

    override val functions: IntArray = intArrayOf(Terminal.FUNCTION_TERMINAL_UNPAIR)

    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray
        get() = intArrayOf(Terminal.ABILITY_TIPS_IN_TERMINAL)

    override val transactionHistorySupported: Boolean = false

    override val connectionType: Int = ExternalDevice.CONN_LAN

    override fun checkConnection(callback: PosCallBack, context: Context) {
        // Both flags are set without any network round trip, and the cast throws
        // ClassCastException if status is not a TerminalStatus.
        terminal.status.setIsAvailable(true)
        (terminal.status as TerminalStatus).isOnline = true
        // handshake sends the same Int.MIN_VALUE code with an empty TransactionOut as its success
        // response.
        callback.onSuccessResponse(Int.MIN_VALUE, TransactionOut())
    }

    override fun handshake(callback: PosCallBack, context: Context) {
        (terminal.status as TerminalStatus).isOnline = true
        callback.onSuccessResponse(Int.MIN_VALUE, TransactionOut())
    }

    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        // A fresh scope is created per payment and is not bound to any lifecycle, so collection
        // continues until the flow completes.
        CoroutineScope(Dispatchers.Main).launch {
            // channelFlow is cold, so this call only builds the flow; startPayment actually runs
            // when collect below subscribes, inside this Main scope.
            val paymentState = withContext(getProvider().IO) { makePayment(context, paymentData) }
            paymentState.collect { it.toCallback(callback, context) }
        }
    }

    override suspend fun makePayment(ctx: Context, paymentData: PaymentData): Flow<PaymentState> = channelFlow {
        // Errors of the remote payment are reported as ServerError before the flow completes
        runCatching {
            // Each progress response is converted and sent as soon as it arrives, so the callback
            // can receive several intermediate states before a final result.
            api.startPayment(
                paymentData.priceWithTips,
                paymentData.tips,
                paymentData.currencyCode,
                {},
            ).collect { response -> send(response.toPaymentResult()) }
        }.onFailure { send(PaymentResult.Failed.ServerError) }
    }

    /**
     * Success keeps only the amount, currency and tip from the response; a Cancelled response
     * becomes a CANCELLED failure, and any unlisted response type becomes ServerError.
     */
    internal fun TransactionProgressResponse.toPaymentResult(): PaymentState {
        return when (this) {
            is TransactionProgressResponse.Status -> this.toPaymentStatus()
            is TransactionProgressResponse.PaymentSuccess -> PaymentResult.Success(
                transaction = TransactionData(
                    amount = originalAmount,
                    originalCurrency = currency,
                    extraTerminalTips = tipAmount,
                ),
            )

            is TransactionProgressResponse.Cancelled -> PaymentResult.Failed.PaymentFailure(
                reason = PaymentResult.Failed.PaymentFailure.Reason.CANCELLED
            )
            is TransactionProgressResponse.PaymentFailure -> PaymentResult.Failed.PaymentFailure(
                reason = if (failReason == "CardDeclined") {
                    // The match is exact and case-sensitive: a failReason of "CardDeclined" gives
                    // DECLINED_BY_HOST.
                    PaymentResult.Failed.PaymentFailure.Reason.DECLINED_BY_HOST
                } else {
                    // Any other failReason, for example "Timeout", gives FAILED.
                    PaymentResult.Failed.PaymentFailure.Reason.FAILED
                }
            )

            else -> PaymentResult.Failed.ServerError
        }
    }

    /**
     * Cancelling goes through the default helper, with no request to the remote API.
     */
    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) =
        defaultHelper.doCancel(context, continuation)

    override fun doClose(callback: PosCallBack, context: Context) =
        defaultHelper.doClose(callback, context)

    override fun getLastTransaction(callback: PosCallBack, context: Context) =
        defaultHelper.getLastTransaction(callback, context)

    override val pin: String?
        get() = defaultHelper.pin

    override var terminal: Terminal
        get() = defaultHelper.terminal
        set(value) {
            // Storing the value only in the default helper keeps one terminal instance for both
            // the local and the forwarded methods.
            defaultHelper.terminal = value
        }

    override fun initTerminal(context: Context) = defaultHelper.initTerminal(context)

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) =
        defaultHelper.maintenanceUpdate(callback, context)

    override fun onDestroy() = defaultHelper.onDestroy()

    override fun parametersUpdate(callback: PosCallBack, context: Context) =
        defaultHelper.parametersUpdate(callback, context)

    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean =
        defaultHelper.refundIsPossible(data, authCode)

    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        // Refunds are not sent to the remote API; the default helper handles them.
        defaultHelper.refundTransaction(amount, authCode, transactionData, callback, context)
    }

    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        // Reversals are likewise delegated to the default helper rather than the remote API.
        defaultHelper.revertTransaction(amount, authCode, transactionData, callback, context)
    }

    override fun showAlert(): Boolean = defaultHelper.showAlert()

    override fun storeActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ) {
        defaultHelper.storeActivityResult(context, requestCode, resultCode, data)
    }
}
