/*
 * Runs card payments, cancellations, resumes and refunds through a remote POS Link service rather
 * than a local device link. A payment creates a sale request, stores the returned request id with
 * the transaction id, then watches that request's status stream and turns each status into a
 * PaymentState until a final PaymentResult or an inactivity timeout ends the watch and clears the
 * stored id. Cancel and resume both read that stored record, so they only find a payment whose
 * request id has been stored and not yet cleared. Payment, cancel and resume use the client built
 * by initTerminal, while refunds build their own. Most other TerminalHelper members, and the
 * terminal itself, are delegated to a DefaultTerminalHelper.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.fromCentValue
import com.melbetix.storyouspay.model.terminal.poslink.CurrentTransaction
import com.melbetix.storyouspay.model.terminal.poslink.PoslinkStorage
import com.melbetix.terminal.poslink.PosLinkClient
import com.melbetix.terminal.poslink.api.RefundStatus
import com.melbetix.terminal.poslink.api.RefundStatusReason
import com.melbetix.terminal.poslink.api.Status
import com.melbetix.terminal.poslink.api.amountBigDecimal
import com.melbetix.terminal.poslink.api.amountOf
import com.melbetix.terminal.poslink.api.tipBigDecimal
import com.melbetix.terminal.poslink.api.totalAmountBigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.takeWhile
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import java.math.BigDecimal
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * A terminal helper for POS Link devices.
 */
class PosLinkTerminalHelper : TerminalHelper, CoroutineScope by CoroutineProviderScope(), ResumableTerminalPayment, RefundTerminal, PaymentTerminal {

    /**
     * Holds the terminal, pin and history support and handles every TerminalHelper call this class
     * does not implement itself.
     */
    private val defaultHelper = DefaultTerminalHelper()

    /**
     * The getter builds a new array on each read, so callers may change the array they get without
     * affecting this helper.
     */
    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray get() = intArrayOf(Terminal.ABILITY_REFUND, Terminal.ABILITY_CANCELLABLE_PAYMENT)
    /**
     * Longest time the watch waits without a status change on a new payment; a resumed payment
     * uses the shorter resumeTimeout.
     */
    private val paymentTimeout = 2.minutes
    private val resumeTimeout = 1.minutes

    override val connectionType: Int = 2

    /**
     * Must run before makePayment, doCancel or resumePayment, which read the lateinit
     * poslinkClient and would throw UninitializedPropertyAccessException without it.
     */
    override fun initTerminal(context: Context) {
        poslinkClient = buildPosLinkClient(context)
    }

    /**
     * Contacts nothing: it only marks the terminal available and online and reports success, so
     * checkConnection, which reuses it, never fails.
     */
    override fun handshake(callback: PosCallBack, context: Context) {
        // No handshake for Poslink needed

        terminal.status.setIsAvailable(true)
        (terminal.status as TerminalStatus).isOnline = true
        callback.onSuccessResponse(Int.MIN_VALUE, null)
    }

    override fun payWithTerminal(
        paymentData: PaymentData, callback: PosCallBack, context: Context
    ) {
        // Collects on this helper's own scope and passes each state to the callback in the order
        // the flow emits it.
        launch {
            makePayment(context, paymentData).collect {
                it.toCallback(callback, context)
            }
        }
    }

    /**
     * channelFlow lets watchRequestAndHandleResponse send states through the same producer scope,
     * and flowOn(Dispatchers.IO) keeps the network calls off the collector's dispatcher.
     */
    override suspend fun makePayment(ctx: Context, paymentData: PaymentData): Flow<PaymentState> = channelFlow {
        val deviceId = ctx.repProvider.deviceConfig.deviceId
        val storeId = ctx.repProvider.auth.placeGlobalDataId
        // Without both ids no request is made: one Unknown failure is emitted and the flow
        // completes.
        if (deviceId == null || storeId == null) {
            timber.e("PosLink missing deviceId($deviceId) or storeId($storeId)")
            send(PaymentResult.Failed.Unknown)
            return@channelFlow
        }

        send(PaymentProgress.TransactionInitiating(false, ctx.getString(R.string.poslink_starting_transaction, paymentData.priceWithTipsObject.formattedPrice())))

        timber.i("Starting payment")
        // The amount is built from the total including tips plus the tips on their own, with zero
        // decimals only where getUseZeroDecimals allows it.
        val result = poslinkClient.createSaleRequest(
            amountOf(
                paymentData.priceWithTips,
                paymentData.tips,
                paymentData.currencyCode,
                useZeroDecimals           = paymentData.currencyCode.getUseZeroDecimals(),
            ),
            sourceReferenceId = paymentData.transactionId,
            eposInstanceId = deviceId,
            terminalId = terminal.credentials.terminalId,
            storeId = storeId,
        )
        val requestId = result.getOrNull()
        // A successful result carrying a null id is treated as a failure, so only a real request
        // id is stored and watched.
        if (result.isSuccess && requestId != null) {
            // Stored before watching so doCancel and resumePayment can find the request id while
            // the watch is running.
            PoslinkStorage.storeCurrentRequestId(
                ctx,
                CurrentTransaction(
                    paymentData.transactionId,
                    requestId,
                ),
            )
            watchRequestAndHandleResponse(poslinkClient, ctx, requestId, this, paymentTimeout)
        } else {
            timber.e("PosLink payment request was not created")
            // IOException maps to a connection error and HttpException to a server error; any
            // other exception, or none at all (success with a null id), gives Unknown.
            send(when (result.exceptionOrNull()) {
                is IOException -> PaymentResult.Failed.InternetConnectionError
                is HttpException -> PaymentResult.Failed.ServerError
                else -> PaymentResult.Failed.Unknown
            })
        }
    }.flowOn(Dispatchers.IO)

    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        val currentRequestId = PoslinkStorage.getCurrentTransaction(context)

        // With nothing stored the continuation fails at once on the calling thread and no request
        // is sent.
        if (currentRequestId == null) {
            timber.e("No current requestId to cancel PosLink payment")
            continuation(CancelState.Failed)
            return
        }

        launch {
            val isSuccess = withContext(provider.io) {
                poslinkClient.cancelPaymentRequest(currentRequestId.requestId)
            }
            timber.i("Cancel result is success: $isSuccess")
            // CancelRequested only means the service accepted the cancel call; the payment's final
            // CANCELLED state still arrives through the watched status stream.
            continuation(if (isSuccess) CancelState.CancelRequested else CancelState.Failed)
        }
    }

    @Throws(MelbetixException::class)
    override suspend fun resumePayment(transactionId: String, callback: PosCallBack, context: Context): Boolean {
        // Resumes only when the stored record's transaction id equals the argument; a missing
        // record or a different payment throws MelbetixException.
        val transactionId = PoslinkStorage.getCurrentTransaction(context)?.takeIf {
            it.transactionId == transactionId
        } ?: throw MelbetixException("Can not resume payment with transactionId $transactionId. Transaction not found.")

        callback.progress(false, context.getString(R.string.poslink_resuming_transaction))
        // Returns true right away; the states reach the caller only through the callback, using
        // the one-minute resumeTimeout.
        launch {
            channelFlow {
                watchRequestAndHandleResponse(poslinkClient, context, transactionId.requestId, this, resumeTimeout)
            }.flowOn(Dispatchers.IO).collect { paymentState ->
                paymentState.toCallback(callback, context)
            }
        }

        return true
    }

    override val isInstantResume = false
    override val isResumedByIntent = false

    /**
     * True only for non-null data with a non-empty transactionId and originalCurrency; authCode is
     * not used.
     */
    override fun refundIsPossible(data: TransactionData?, authCode: String?) =
        data?.takeIf {
            !it.transactionId.isNullOrEmpty() && !it.originalCurrency.isNullOrEmpty()
        } != null

    override fun refundTransaction(
        amount: Long, authCode: String?, transactionData: TransactionData?,
        callback: PosCallBack, context: Context
    ) {
        launch {
            val transactionId = transactionData?.transactionId
            val originalCurrency = transactionData?.originalCurrency
            // Checks run in order, so null data gives Unknown before the missing-id or
            // missing-currency cases are considered.
            val result = when {
                transactionData == null -> RefundResult.Failed.Unknown
                transactionId == null -> RefundResult.Failed.MissingTransactionId
                originalCurrency == null -> RefundResult.Failed.MissingCurrency
                else -> refundPayment(
                    context,
                    transactionId,
                    amount.fromCentValue(),
                    originalCurrency
                )
            }

            result.toCallback(callback, context)
        }
    }

    override suspend fun refundPayment(ctx: Context, paymentId: String, price: BigDecimal, currencyCode: String): RefundResult {
        // Builds its own client, so refunds work even when initTerminal has not run.
        val poslinkClient: PosLinkClient = buildPosLinkClient(ctx)
        // Ids containing '-' are transaction ids, the others are gateway payment ids
        val gatewayPaymentId = paymentId.takeIf { '-' !in it }
        // Exactly one of the two ids is non-null: "abc-1" goes out as transactionId with a null
        // gateway id, while "12345" goes out as gatewayPaymentId.
        val transactionId = paymentId.takeIf { '-' in it }

        val response = withContext(provider.io) {
            // Sends the amount field of the converted amount, truncated to Int, in the same
            // currency and zero-decimal mode as payments.
            poslinkClient.refundRequest(
                amountOf(price, currency = currencyCode, useZeroDecimals = currencyCode.getUseZeroDecimals()).amount.toInt(),
                gatewayPaymentId,
                transactionId
            )
        }

        timber.i("Refund result: $response")

        // Only the SUCCESSFUL status counts as a refund; the returned data carries the refund
        // response's own id and totals.
        if (response?.status == RefundStatus.SUCCESSFUL) {
            return RefundResult.Success(
                TransactionData(
                    transactionId = response.id,
                    amount = response.amounts.totalAmountBigDecimal,
                    originalAmount = response.amounts.totalAmount.toInt(),
                    originalCurrency = response.amounts.currency,
                )
            )
        }

        // A null response, or any status reason not listed here, ends as Unknown.
        return when (response?.statusReason) {
            RefundStatusReason.AMOUNT_MISMATCH -> RefundResult.Failed.AmountMismatch
            RefundStatusReason.INVALID_PARAMETERS -> RefundResult.Failed.InvalidParameters
            RefundStatusReason.TIMEOUT -> RefundResult.Failed.Timeout
            RefundStatusReason.INSUFFICIENT_FUNDS -> RefundResult.Failed.InsufficientFunds
            else -> RefundResult.Failed.Unknown
        }
    }

    /**
     * NEW, IN_PROGRESS and CANCELLING become progress states; CANCELLED, FAILED and SUCCESSFUL
     * become PaymentResult values, which end the watch.
     */
    private fun handlePaymentState(paymentStatus: com.melbetix.terminal.poslink.api.PaymentStatus): PaymentState {
        return when(paymentStatus.status) {
            Status.NEW -> PaymentProgress.TransactionInitiatedOnServer
            Status.IN_PROGRESS -> PaymentProgress.TransactionInProgress(true)
            Status.CANCELLING -> PaymentProgress.TransactionCancelling
            Status.CANCELLED -> PaymentResult.Failed.PaymentFailure(PaymentResult.Failed.PaymentFailure.Reason.CANCELLED)
            Status.FAILED -> PaymentResult.Failed.PaymentFailure(PaymentResult.Failed.PaymentFailure.Reason.FAILED)
            Status.SUCCESSFUL -> {
                val transactionData = TransactionData(
                    amount = paymentStatus.requestedAmount
                        .amountBigDecimal(paymentStatus.requestedAmount.currency.getUseZeroDecimals()),
                    originalAmount = paymentStatus.requestedAmount.amount.toInt(),
                    transactionId = paymentStatus.gatewayPaymentId ?: paymentStatus.transactionId,
                    originalCurrency = paymentStatus.requestedAmount.currency,
                    extraTerminalTips = paymentStatus.requestedAmount.tipBigDecimal(paymentStatus.requestedAmount.currency.getUseZeroDecimals()),
                )
                PaymentResult.Success(transactionData)
            }
        }
    }

    /**
     * Needs both the feature flag and a currency of exactly "HUF"; a null currency gives false.
     */
    private fun String?.getUseZeroDecimals() = FeatureFlagging.isEnabled("poslinkPaymentZeroDecimals") && this == "HUF"

    private suspend fun watchRequestAndHandleResponse(
        poslinkClient: PosLinkClient,
        context: Context,
        paymentRequestId: String,
        progressFlow: ProducerScope<PaymentState>,
        paymentWatchTimeout: Duration,
    ) {
        // The timer restarts only when a non-null status differs by equality from the previous
        // one, so repeated or null emissions let the timeout run on.
        var lastPaymentState: com.melbetix.terminal.poslink.api.PaymentStatus? = null
        var stateChangedTime = SystemClock.elapsedRealtime()
        // takeWhile works as the loop: each state is sent before the predicate returns, so the
        // final PaymentResult is still emitted before collection stops.
        poslinkClient.watchPaymentRequest(paymentRequestId).takeWhile { paymentStatus ->
            var paymentState = paymentStatus?.let(::handlePaymentState)
            if (paymentStatus != null && lastPaymentState != paymentStatus) {
                lastPaymentState = paymentStatus
                stateChangedTime = SystemClock.elapsedRealtime()
            }

            // Total timeout check. When no state change came within the timeout it means communication issues, hence cancelling the transaction.
            if (SystemClock.elapsedRealtime() - stateChangedTime > paymentWatchTimeout.inWholeMilliseconds) {
                timber.w("Total transaction timeout, cancelling! Last state: $lastPaymentState")
                poslinkClient.cancelPaymentRequest(paymentRequestId)

                paymentState = PaymentResult.Failed.PaymentFailure(PaymentResult.Failed.PaymentFailure.Reason.TIMEOUT)
            }

            paymentState?.let { progressFlow.send(it) }
            paymentState !is PaymentResult
        }.collect()
        // Reached only when collection finishes normally, after a final result or a timeout; an
        // exception or coroutine cancellation skips it and leaves the record stored.
        PoslinkStorage.removeCurrentRequestId(context)
        timber.i("Transaction result: $lastPaymentState")
    }

    override val functions = intArrayOf(Terminal.FUNCTION_TERMINAL_UNPAIR)

    companion object {
        // Feature flags choose the dev URL and extended logging; the token lambda refreshes the
        // old token when one is given, else returns the current access token and throws if that is
        // null.
        fun buildPosLinkClient(context: Context): PosLinkClient = PosLinkClient.Builder()
            .useDevUrl(FeatureFlagging.isEnabled("poslinkTerminalDevUrl"))
            .useExtendedLogging(FeatureFlagging.isEnabled("posLogTerminalDetailed"))
            .build { oldToken ->
                context.repProvider.let { rp ->
                    val melbetixAuth = rp.auth
                    oldToken?.let { melbetixAuth.refreshSaltIdToken(it) } ?: melbetixAuth.saltIdAccessToken!!
                }
            }
    }

    /**
     * A getter, so each log call gets a Timber tree tagged "Poslink".
     */
    private val timber get() = Timber.tag("Poslink")
    private lateinit var poslinkClient: PosLinkClient

    override val transactionHistorySupported get() = defaultHelper.transactionHistorySupported

    /**
     * The terminal lives in defaultHelper, so the status that handshake sets is on the same object
     * the delegated methods use.
     */
    override var terminal
        get() = defaultHelper.terminal
        set(value) {
            defaultHelper.terminal = value
        }

    override fun doClose(callback: PosCallBack, context: Context) = defaultHelper.doClose(callback, context)

    override fun parametersUpdate(callback: PosCallBack, context: Context) = defaultHelper.parametersUpdate(callback, context)

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) = defaultHelper.maintenanceUpdate(callback, context)

    override fun checkConnection(callback: PosCallBack, context: Context) = handshake(callback, context)

    override fun getLastTransaction(callback: PosCallBack, context: Context) = defaultHelper.getLastTransaction(callback, context)

    override fun revertTransaction(
        amount: Long, authCode: String, transactionData: TransactionData?,
        callback: PosCallBack, context: Context
    ) = defaultHelper.revertTransaction(amount, authCode, transactionData, callback, context)

    override val pin get() = defaultHelper.pin

    override fun showAlert() = defaultHelper.showAlert()

    override fun onDestroy() = defaultHelper.onDestroy()

    override fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) =
        defaultHelper.storeActivityResult(context, requestCode, resultCode, data)
}
