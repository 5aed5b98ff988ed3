/*
 * Runs card payments, refunds, connection checks and pairing through a TeyaPaymentsTerminal, and
 * hands the remaining TerminalHelper calls to a DefaultTerminalHelper. Payments and refunds run in
 * a coroutine held in job. Each one reads the app configuration, matches the requested currency
 * against the configured currencies, runs the sale or refund, stores the response, prints receipts
 * when the POS does the printing, and passes the mapped result to the PosCallBack. Sale and refund
 * responses are also stored whenever the terminal's responseFlow emits one. resumePayment later
 * reads that stored response to finish the transaction, then clears it.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent

import co.braveno.epos.models.common.PaymentType
import co.braveno.epos.models.request.PrintReceipt
import co.braveno.epos.models.response.EposDisabledResponse
import co.braveno.epos.models.response.LibrariesVersionMismatch
import co.braveno.epos.models.response.PayAppConfigResponse
import co.braveno.epos.models.response.PayAppNotConfiguredError
import co.braveno.epos.models.response.RefundPaymentResponse
import co.braveno.epos.models.response.ResponseModel
import co.braveno.epos.models.response.SalePaymentResponse

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.extensions.app
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.teyaPayments.getStorage
import com.melbetix.storyouspay.model.terminal.teyaPayments.toPaymentResult
import com.melbetix.storyouspay.model.terminal.teyaPayments.toRefundResult
import com.melbetix.terminal.teya.payments.TeyaPaymentsTerminal

import java.math.BigDecimal

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import timber.log.Timber

/**
 * launch in this class uses the scope delegated to CoroutineProviderScope. doCancel cancels only
 * the two jobs tracked below.
 */
class TeyaPaymentsTerminalHelper : TerminalHelper, CoroutineScope by CoroutineProviderScope(),
    LocalPairableTerminal, PaymentTerminal, RefundTerminal, ResumableTerminalPayment {

    /**
     * Each new payment or refund assigns this without cancelling the previous coroutine, so
     * doCancel reaches only the most recent one.
     */
    private var job: Job? = null // Payment or refund
    private var checkJob: Job? = null
    private val defaultTerminalHelper = DefaultTerminalHelper()

    /**
     * Results are resumed from stored responses, not from an incoming Intent (see resumePayment).
     */
    override val isInstantResume: Boolean = true
    override val isResumedByIntent: Boolean = false

    /**
     * A new array is built on every read. It advertises cancellable payments and refunds only.
     */
    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray
        get() = intArrayOf(Terminal.ABILITY_CANCELLABLE_PAYMENT, Terminal.ABILITY_REFUND)

    override lateinit var terminal: Terminal
    /**
     * Unpairing is the only extra terminal function exposed.
     */
    override val functions: IntArray = intArrayOf(Terminal.FUNCTION_TERMINAL_UNPAIR)
    override val connectionType: Int = 6

    /**
     * True unless the terminalHandlesPrinting flag is on. It is passed to every getAppConfig call
     * and gates printReceipts, so with the flag on this class prints nothing.
     */
    private val posHandlePrinting: Boolean
        get() = !FeatureFlagging.isEnabled("terminalHandlesPrinting")

    /**
     * Clears any stored result first, so resumePayment cannot replay an older transaction during
     * this one. Every state from makePayment, progress and final result alike, reaches the
     * callback in emission order.
     */
    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        job = launch {
            context.getStorage().currentResult = null

            makePayment(context, paymentData).collect { paymentState ->
                paymentState.toCallback(callback, context)
            }
        }
    }

    /**
     * flowOn moves the terminal calls to Dispatchers.IO. Any exception thrown upstream becomes a
     * single final PaymentResult.Failed.Unknown.
     */
    override suspend fun makePayment(ctx: Context, paymentData: PaymentData): Flow<PaymentState> {
        return flow<PaymentState> {
            // Emitted before getTerminal, so progress is visible while the terminal is being
            // obtained.
            emit(PaymentProgress.ConnectingToTerminal)

            val terminal = ctx.getTerminal()

            // The value of this when is emitted as the final state. The currency branch can
            // instead emit WrongCurrency and leave the flow through return@flow, skipping this
            // outer emit.
            emit(
                when (val config = terminal.getAppConfig(posHandlePrinting)) {
                    is PayAppConfigResponse -> {
                        // Matches by alphaCode. A payment whose currencyCode is not among
                        // availableCurrencies ends with WrongCurrency before any sale is started.
                        val currency = config.availableCurrencies.find {
                            it.alphaCode == paymentData.currencyCode
                        } ?: return@flow emit(PaymentResult.Failed.WrongCurrency)

                        emit(PaymentProgress.TransactionInitiating(true))

                        val paymentResponse =
                            terminal.salePayment(paymentData.priceWithTips, paymentData.tips, currency)

                        // Try to store the result of the response in the case of user closing the app
                        ctx.storeResponseForResume(paymentResponse)

                        emit(PaymentProgress.TicketPrinting)

                        // No receipts are printed when getPaymentId returns null.
                        terminal.printReceipts(PaymentType.SALE, paymentResponse.getPaymentId())

                        paymentResponse.toPaymentResult()
                    }

                    is PayAppNotConfiguredError -> {
                        // Carries the payment app's package name so the caller can point to the
                        // app that needs configuring.
                        PaymentResult.Failed.PayAppNotConfigured(TEYA_PAYMENT_PKG)
                    }

                    else -> {
                        // Any other configuration response is turned into a final result by the
                        // toPaymentResult extension.
                        config.toPaymentResult()
                    }
                }
            )
        }.catch { cause ->
            Timber.tag(TAG).e(cause, "Teya Payments payment failed")
            emit(PaymentResult.Failed.Unknown)
        }.flowOn(Dispatchers.IO)
    }

    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        // Exactly one result, from refundPayment or from a missing-data check, is passed to the
        // callback.
        job = launch {
            context.getStorage().currentResult = null
            (transactionData?.run {
                // return@run exits with a specific failure when the id or original currency is
                // missing. A null transactionData falls through to Unknown.
                val id = transactionId ?: return@run RefundResult.Failed.MissingTransactionId
                val currency = originalCurrency ?: return@run RefundResult.Failed.MissingCurrency
                // amount is scaled with movePointLeft(2); for example 1250 becomes 12.50.
                refundPayment(
                    ctx = context,
                    transactionId = id,
                    price = amount.toBigDecimal().movePointLeft(2),
                    currencyCode = currency
                )
            } ?: RefundResult.Failed.Unknown).toCallback(callback, context)
        }
    }

    override suspend fun refundPayment(
        ctx: Context,
        transactionId: String,
        price: BigDecimal,
        currencyCode: String,
    ): RefundResult {
        // CancellationException is rethrown below so that cancelling job still stops this
        // coroutine.
        return try {
            val terminal = ctx.getTerminal()

            // Unlike makePayment, PayAppNotConfiguredError has no branch of its own here and goes
            // through toRefundResult.
            when (val config = terminal.getAppConfig(posHandlePrinting)) {
                is PayAppConfigResponse -> {
                    val currency = config.availableCurrencies.find {
                        it.alphaCode == currencyCode
                    } ?: return RefundResult.Failed.WrongCurrency

                    val refundResponse = terminal.refundPayment(transactionId, price, currency)

                    // Try to store the result of the response in the case of user closing the app
                    ctx.storeResponseForResume(refundResponse)

                    // Receipts are printed with the refund id under the same rules as for sales.
                    terminal.printReceipts(PaymentType.REFUND, refundResponse.getPaymentId())

                    refundResponse.toRefundResult()
                }

                else -> {
                    config.toRefundResult()
                }
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Timber.tag(TAG).e(throwable, "Teya Payments refund failed")
            // All other failures, including ones thrown while printing, are reported as Unknown.
            RefundResult.Failed.Unknown
        }
    }

    /**
     * Success only means getAppConfig returned without throwing; the returned response type, even
     * an error response, is not inspected. Both outcomes report Int.MIN_VALUE with null data.
     */
    override fun checkConnection(callback: PosCallBack, context: Context) {
        checkJob = launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    context.getTerminal().getAppConfig(posHandlePrinting)
                }
                callback.onSuccessResponse(Int.MIN_VALUE, null)
            }.onFailure {
                callback.onErrorResponse(Int.MIN_VALUE, null)
            }
        }
    }

    /**
     * A handshake is the same configuration read as a connection check.
     */
    override fun handshake(callback: PosCallBack, context: Context) {
        checkConnection(callback, context)
    }

    /**
     * Reports Cancelled straight away, without waiting for either coroutine to finish or for the
     * terminal to confirm.
     */
    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        job?.cancel()
        checkJob?.cancel()
        continuation.invoke(CancelState.Cancelled)
    }

    /**
     * An exception from getTerminal or getAppConfig makes config a PairingResult.Failed.Unknown
     * value. The when below sends that to its else branch, so it stays Unknown.
     */
    override suspend fun pair(ctx: Context): PairingResult {
        val config = try {
            ctx.getTerminal().getAppConfig(posHandlePrinting)
        } catch (throwable: Throwable) {
            PairingResult.Failed.Unknown
        }

        return when (config) {
            is PayAppNotConfiguredError -> PairingResult.Failed.PayAppNotConfigured
            is PayAppConfigResponse -> PairingResult.Success
            is EposDisabledResponse -> PairingResult.Failed.EposDisabled
            is LibrariesVersionMismatch -> PairingResult.Failed.IncompatibleIntegration
            else -> PairingResult.Failed.Unknown
        }
    }

    /**
     * Mirrors the checks refundTransaction makes before refunding; authCode plays no part.
     */
    override fun refundIsPossible(
        data: TransactionData?,
        authCode: String?
    ) = data?.transactionId != null && data.originalCurrency != null

    /**
     * Returns false without calling the callback when storage holds no sale or refund response.
     * Otherwise it prints receipts, reports the mapped result, clears storage and returns true.
     */
    override suspend fun resumePayment(
        transactionId: String,
        callback: PosCallBack,
        context: Context
    ): Boolean {
        val response = context.getStorage().currentResult
        Timber.tag(TAG).i("Resuming transaction with: $response")

        // The terminal is obtained before the stored response is checked, so this also happens
        // when nothing is stored.
        val terminal = context.getTerminal()

        when (response) {
            is SalePaymentResponse -> {
                // Note: This payment might not be linked to transactionId because
                // the app was closed before receiving payment result
                val paymentType = PaymentType.SALE

                // Receipts for a resumed sale are printed here because the interrupted run may
                // never have reached its own print step.
                terminal.printReceipts(paymentType, response.getPaymentId())

                response.toPaymentResult().toCallback(callback, context)
            }

            is RefundPaymentResponse -> {
                val paymentType = PaymentType.REFUND

                terminal.printReceipts(paymentType, response.getPaymentId())

                response.toRefundResult().toCallback(callback, context)
            }

            else -> return false
        }

        // If successfully resumed a transaction, clear it from storage
        context.getStorage().currentResult = null

        return true
    }

    /**
     * The block given to TeyaPaymentsTerminal launches, in this helper's scope, a collector on
     * responseFlow. That collector stores sale and refund responses, so they reach storage apart
     * from the call that requested them.
     */
    private suspend fun Context.getTerminal() =
        TeyaPaymentsTerminal.invoke(this@getTerminal.app) { terminal ->
            launch {
                terminal.responseFlow.collect {
                    storeResponseForResume(it)
                }
            }
        }

    /**
     * Only sale and refund responses are kept. Any other response, including null, leaves the
     * stored value unchanged.
     */
    private fun Context?.storeResponseForResume(response: ResponseModel?) {
        when (response) {
            is SalePaymentResponse, is RefundPaymentResponse -> {
                Timber.tag(TAG).i("Storing response for later resume: $response")
                getStorage().currentResult = response
            }

            else -> Unit // Do nothing
        }
    }

    /**
     * Returns at once when the terminal does the printing or no id is known. Each print sits in
     * its own runCatching, so a failed merchant copy does not stop the customer copy and no print
     * error reaches the caller.
     */
    private suspend fun TeyaPaymentsTerminal.printReceipts(
        paymentType: PaymentType,
        paymentID: String?,
    ) {
        if (!posHandlePrinting || paymentID == null) return

        // The merchant copy is skipped when the disableMerchantCardReceipt flag is on; the
        // customer copy is always attempted.
        if (!FeatureFlagging.isEnabled("disableMerchantCardReceipt")) {
            runCatching {
                printReceipt(paymentType, paymentID, PrintReceipt.ReceiptType.MERCHANT)
            }
        }

        runCatching {
            printReceipt(paymentType, paymentID, PrintReceipt.ReceiptType.CUSTOMER)
        }
    }

    /**
     * Approved and Failed responses of both kinds carry an id. Any other response gives null and
     * therefore no receipts.
     */
    private fun ResponseModel.getPaymentId() = when (this) {
        is SalePaymentResponse.Approved -> saleId
        is SalePaymentResponse.Failed -> saleId
        is RefundPaymentResponse.Approved -> refundId
        is RefundPaymentResponse.Failed -> refundId
        else -> null
    }

    companion object {
        private const val TAG = "Teya Payments"
        /**
         * Reported in PayAppNotConfigured so the caller knows which app to configure.
         */
        const val TEYA_PAYMENT_PKG: String = "com.belrono.terminal"
    }


    /**
     * From here on, members have no behaviour of their own and forward to defaultTerminalHelper.
     */
    override fun doClose(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.doClose(callback, context)
    }

    override fun getLastTransaction(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.getLastTransaction(callback, context)
    }

    override val pin: String?
        get() = defaultTerminalHelper.pin

    override val transactionHistorySupported: Boolean
        get() = defaultTerminalHelper.transactionHistorySupported

    override fun initTerminal(context: Context) {
        defaultTerminalHelper.initTerminal(context)
    }

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.maintenanceUpdate(callback, context)
    }

    /**
     * Only the default helper is notified; job and checkJob are left as they are.
     */
    override fun onDestroy() {
        defaultTerminalHelper.onDestroy()
    }

    override fun parametersUpdate(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.parametersUpdate(callback, context)
    }

    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        defaultTerminalHelper.revertTransaction(
            amount,
            authCode,
            transactionData,
            callback,
            context
        )
    }

    override fun showAlert(): Boolean {
        return defaultTerminalHelper.showAlert()
    }

    override fun storeActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ) {
        defaultTerminalHelper.storeActivityResult(context, requestCode, resultCode, data)
    }

}
