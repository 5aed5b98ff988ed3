/*
 * Adapts a network ECR-EFT payment terminal to the app's TerminalHelper contract. It handles card
 * payment, the connection test and key pairing itself, and forwards every other operation to a
 * DefaultTerminalHelper. Each of its own operations goes through runJob: any still-active previous
 * job is cancelled and its callback gets an Int.MIN_VALUE error, the library init job is awaited,
 * the work runs on the IO dispatcher, and the result or a default reaches onResponse. Payment,
 * handshake and key acquisition build a fresh EcrEftTerminalObserver from the terminal's network
 * address and close it with use after one call. Key presence and deletion use an unconnected
 * terminal that needs no address. If initTerminal has not been called, initJob is null and
 * operations start without waiting.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.extensions.toUnsignedByteHexString
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.ecreft.EcrEftInputRequest
import com.melbetix.storyouspay.model.terminal.ecreft.EcrEftTerminalObserver
import com.melbetix.terminal.ecreft.Config
import com.melbetix.terminal.ecreft.DeviceConfig
import com.melbetix.terminal.ecreft.EcrEftTerminal
import com.melbetix.terminal.ecreft.TransactionResult
import com.melbetix.terminal.ecreft.io.NetworkIO
import cz.obroria.blueterm.TransactionOut
import java.io.IOException
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Operations run in the class's own coroutine scope. runningJob, observer and initJob are shared
 * between the calling thread and IO work, and are guarded in part by synchronized(this).
 */
class EcrEftTerminalHelper : TerminalHelper, CoroutineScope by CoroutineProviderScope(),
    KeyPairableHelper {

    /**
     * Advertises key pairing as the only extra function, which acquireKey and deleteKey serve.
     */
    override val functions = intArrayOf(Terminal.FUNCTION_TERMINAL_PAIR_KEYS)
    override val connectionType = 1
    /**
     * A new array is built on every read. Only the state-check ability is offered, and handshake
     * serves it.
     */
    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray get() = intArrayOf(Terminal.ABILITY_CHECK_STATE)
    override var transactionHistorySupported = false
        private set

    private lateinit var mTerminal: Terminal
    /**
     * Setting the terminal also writes deviceFlags on its status, which must be a TerminalStatus
     * or the cast throws. Reading before any set throws, because mTerminal is lateinit.
     */
    override var terminal: Terminal
        get() = mTerminal
        set(terminal) {
            this.mTerminal = terminal
            (terminal.status as TerminalStatus).apply { deviceFlags = 1 }
        }

    /**
     * Set by initTerminal. runJob joins it so that no operation reaches the library before
     * EcrEftTerminal.init finishes.
     */
    private var initJob: Job? = null
    /**
     * The callback is kept with its job so that cancelJob can notify the caller who started the
     * cancelled work.
     */
    private var runningJob: Pair<PosCallBack, Job>? = null

    private val defaultHelper = DefaultTerminalHelper()

    /**
     * Holds the last observer built. While its running flag is true, getTerminalObserver refuses
     * to build another.
     */
    private var observer: EcrEftTerminalObserver? = null

    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        // A thrown error resolves to Int.MIN_VALUE with no result, which ends in onErrorResponse
        // with an empty TransactionOut. IOExceptions are only logged; other errors also go to
        // Crashlytics.
        runJob(
            callback = callback,
            defaultValue = Int.MIN_VALUE to null,
            asyncOperation = {
                val errorInOut = getTerminalObserver(callback, context)
                errorInOut.first to errorInOut.second?.use {
                    // The tipped price is sent in whole cents for both amount arguments, so 12.34
                    // becomes 1234.
                    it.terminal.cardPayment(
                        paymentData.transactionId,
                        paymentData.priceWithTips.centValue(),
                        paymentData.priceWithTips.centValue(),
                        0,
                        paymentData.currencyCode
                    )
                }
            },
            onResponse = { (errorCode, transactionResult) ->
                transactionResult?.let { receiveCardPaymentResponse(transactionResult, callback) }
                    ?: callback.onErrorResponse(errorCode, TransactionOut())
            },
            onFailure = { error ->
                if (error !is IOException)
                    CrashlyticsUtil.logException(error)
                Timber.e(error, "ECR-EFT terminal error")
            })
    }

    /**
     * The connection check is the same as handshake, so it also refreshes the status flags.
     */
    override fun checkConnection(callback: PosCallBack, context: Context) =
        handshake(callback, context)

    /**
     * Cancelling here also notifies the callback of any active job.
     */
    override fun onDestroy() = cancelJob()

    override fun handshake(callback: PosCallBack, context: Context) {
        runJob(
            callback = callback,
            defaultValue = Int.MIN_VALUE to false,
            asyncOperation = {
                val errorInOut = getTerminalObserver(callback, context)
                errorInOut.first to (errorInOut.second?.use {
                    // A missing observer yields null, which the == true comparison turns into
                    // false. The pair then carries the observer error code.
                    it.terminal.connectionTest()
                } == true)
            },
            onResponse = { (errorCode, wasSuccessful) ->
                (terminal.status as TerminalStatus).apply {
                    // Key presence is read from an unconnected terminal, so it is refreshed even
                    // when the connection test fails. isOnline and hasKey then drive showAlert.
                    hasKey = getNonConnectedTerminal().hasKey()
                    isOnline = wasSuccessful
                }
                if (wasSuccessful) callback.onSuccessResponse(0, null)
                else callback.onErrorResponse(errorCode, null)
            }
        )
    }

    /**
     * An alert is needed when the last handshake failed or no key is present.
     */
    override fun showAlert() = with(terminal.status as TerminalStatus) { !isOnline || !hasKey }

    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        cancelJob()
        // Reports Cancelled straight away, without waiting for the cancelled job to stop.
        continuation(CancelState.Cancelled)
    }

    override fun initTerminal(context: Context) {
        // The job is stored so runJob can join it. A second call replaces the reference without
        // cancelling the first job.
        initJob = launch(provider.io) {
            EcrEftTerminal.init(context)
        }
    }

    /**
     * Returns [Pair] whose first field is error code (0 meaning no error) and second is [EcrEftTerminalObserver] if it is possible and
     * successful to create it (null otherwise)
     */
    private fun getTerminalObserver(
        callback: PosCallBack,
        context: Context,
    ): Pair<Int, EcrEftTerminalObserver?> {
        // A running observer means another operation holds the terminal, which is reported as
        // Int.MAX_VALUE. This check sits outside the lock.
        if (observer != null && observer!!.running) {
            return Int.MAX_VALUE to null
        }
        var errorCode = 0
        synchronized(this) {
            val ipAndPort = mTerminal.credentials.networkAddress?.getIpAndPort()
            val ipAddress = ipAndPort?.first
            val port = ipAndPort?.second ?: 0
            observer = ipAddress?.let {
                runCatching {
                    // The previous observer reference is overwritten even when creation fails. An
                    // IOException from the constructor maps to TERMINAL_NOT_CONNECTED, and any
                    // other failure leaves error 0. Input requests from the terminal are posted
                    // with postValue as a dialog factory for the UI to show.
                    EcrEftTerminalObserver(
                        it,
                        port,
                        ((context.repProvider.deviceConfig.deviceId)) ?: "",
                        callback
                    ) { data ->
                        context.dataService.paymentExecutionContainer.viewInteractionNeeded.postValue(
                            { dialogContext: Context ->
                                EcrEftInputRequest(data).showDialog(dialogContext)
                            }
                        )
                    }
                }.onFailure { error ->
                    errorCode =
                        if (error is IOException) TerminalCodes.TERMINAL_NOT_CONNECTED
                        else 0
                    Timber.e(error, "ECR-EFT Terminal observer creation failed")
                }.getOrNull()
            }
        }
        // A null observer with no specific error becomes Int.MIN_VALUE, so callers see 0 only
        // together with a usable observer.
        return (if (observer == null && errorCode == 0) Int.MIN_VALUE else errorCode) to observer
    }

    /**
     * Terminal address can contain port but correct value is also when it does not. We assume default port in such cases to be "5002"
     */
    private fun String.getIpAndPort(): Pair<String, Int>? =
        Regex("^([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})(:([0-9]+))?$").find(this)?.groupValues
            ?.let { it[1] to (it[3].toIntOrNull() ?: EcrEftTerminal.DEFAULT_PORT) }

    /**
     * Scales to cents and converts with toInt, which drops any remaining fraction, so 12.345 gives
     * 1234.
     */
    private fun BigDecimal.centValue() = multiply(BigDecimal.valueOf(100)).toInt()

    private fun receiveCardPaymentResponse(result: TransactionResult, callback: PosCallBack) {
        // Code 0 is success, 31 and 38 both count as not paired, and every other code is a general
        // terminal error.
        when (result.resultCode) {
            0 -> {
                callback.onSuccessResponse(0, TransactionOut().apply {
                    setMessage(result.message)
                    authCode = result.transactionIdentifier
                    // Each token element is widened to Int, formatted with
                    // toUnsignedByteHexString, and joined with no separator.
                    cardNumber = result.paymentCardToken.joinToString(
                        separator = "",
                        transform = { it.toInt().toUnsignedByteHexString(false) }
                    )
                    amount = result.paidAmount.toLong()
                }
                )
            }
            RESULT_CODE_UNKNOWN_IDENTIFIER, RESULT_CODE_NOT_PAIRED -> {
                callback.onErrorResponse(
                    TerminalCodes.TERMINAL_NOT_PAIRED,
                    TransactionOut().apply { setMessage(result.message) })
            }
            else -> callback.onErrorResponse(
                TerminalCodes.TERMINAL_ERROR,
                TransactionOut().apply { setMessage(result.message) })
        }
        // Runs after the success or error callback, so a non-empty message reaches progress last.
        if (result.message.isNotEmpty()) callback.progress(result.message)
    }

    override fun acquireKey(context: Context, callback: PosCallBack) {
        runJob(
            callback = callback,
            defaultValue = Int.MIN_VALUE to false,
            asyncOperation = {
                val errorInOut = getTerminalObserver(callback, context)
                errorInOut.first to (errorInOut.second?.use {
                    // Follows the same flow as handshake, but success depends on key acquisition
                    // through the observer's connected terminal.
                    it.terminal.acquireKey()
                } == true)
            },
            onResponse = { (errorCode, wasSuccessful) ->
                if (wasSuccessful) callback.onSuccessResponse(0, null)
                else callback.onErrorResponse(errorCode, null)
            }
        )
    }

    /**
     * Needs no observer or address, because deletion runs on an unconnected terminal. A thrown
     * error resolves to false.
     */
    override fun deleteKey(callback: PosCallBack) {
        runJob(
            callback = callback,
            defaultValue = false,
            asyncOperation = {
                getNonConnectedTerminal().deleteKey()
            },
            onResponse = {
                callback.onSuccessResponse(Int.MIN_VALUE, null)
            }
        )
    }

    /**
     * @return [EcrEftTerminal] with placeholders for credentials to use only as is without any connectivity capabilities i.e. only for
     * functions where connectivity is irrelevant (key pair management etc.)
     */
    private fun getNonConnectedTerminal() =
        EcrEftTerminal(
            NetworkIO("", 0),
            Config(FeatureFlagging.isEnabled("posLogTerminalDetailed"), DeviceConfig())
        )

    // Cancels the previous job, waits for terminal init and runs the operation on IO; failures resolve to defaultValue.
    private fun <T> runJob(
        callback: PosCallBack,
        defaultValue: T,
        asyncOperation: suspend () -> T,
        onResponse: (T) -> Unit,
        onFailure: (Throwable) -> Unit = {}
    ) {
        // Only one job runs at a time. A still-active previous job is cancelled and its callback
        // notified before this one is stored.
        cancelJob()
        runningJob = callback to launch {
            // Waits for library init if initTerminal started it.
            initJob?.join()
            val response = withContext(provider.io) {
                // Any exception, including one from getTerminalObserver, goes to onFailure on the
                // IO thread and then becomes defaultValue. onResponse therefore receives a value
                // rather than an exception.
                runCatching { asyncOperation() }.onFailure(onFailure).getOrDefault(defaultValue)
            }.also {
                // Cleared before onResponse, so a new runJob started from onResponse does not
                // cancel or report this finished job.
                runningJob = null
            }
            onResponse(response)
        }
    }

    private fun cancelJob() {
        // The lock keeps the read, cancel and clear of runningJob together.
        synchronized(this) {
            runningJob?.let {
                // This return leaves cancelJob entirely, not only the let block, so the observer
                // flag below is not touched in this case.
                if (!it.second.isActive) return
                it.second.cancel()
                runningJob = null
                // The interrupted caller gets Int.MIN_VALUE, the same code used for unexpected
                // failures.
                it.first.onErrorResponse(Int.MIN_VALUE, null)
            }
        }
        // Clearing the flag lets the next getTerminalObserver build a new observer instead of
        // reporting busy.
        observer?.running = false
    }

    /**
     * This member and those below are forwarded unchanged to DefaultTerminalHelper.
     */
    override fun doClose(callback: PosCallBack, context: Context) =
        defaultHelper.doClose(callback, context)

    override fun getLastTransaction(callback: PosCallBack, context: Context) =
        defaultHelper.getLastTransaction(callback, context)

    override val pin get() = defaultHelper.pin

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) =
        defaultHelper.maintenanceUpdate(callback, context)

    override fun parametersUpdate(callback: PosCallBack, context: Context) =
        defaultHelper.parametersUpdate(callback, context)

    override fun refundIsPossible(data: TransactionData?, authCode: String?) =
        defaultHelper.refundIsPossible(data, authCode)

    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) = defaultHelper.refundTransaction(amount, authCode, transactionData, callback, context)

    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) = defaultHelper.revertTransaction(amount, authCode, transactionData, callback, context)

    override fun storeActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ) = defaultHelper.storeActivityResult(context, requestCode, resultCode, data)

    companion object {
        // These are the terminal result codes that receiveCardPaymentResponse reports as
        // TERMINAL_NOT_PAIRED.
        const val RESULT_CODE_NOT_PAIRED = 38
        const val RESULT_CODE_UNKNOWN_IDENTIFIER = 31
    }
}
