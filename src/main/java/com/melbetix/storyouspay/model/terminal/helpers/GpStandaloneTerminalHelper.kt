/*
 * Drives a network-connected card terminal for payments, refunds, connectivity checks and result
 * recovery, and forwards every other TerminalHelper duty to a DefaultTerminalHelper. Each terminal
 * operation launches a coroutine on the IO dispatcher and gets a fresh observer from
 * getTerminalObserver. It runs one terminal call inside use, then switches to the main dispatcher
 * to turn the response into PosCallBack calls. The observer field and the synchronized factory
 * allow only one running observer at a time. Recoverable failures post a retry dialog through
 * viewInteractionNeeded, and its retry asks the terminal to resend the result for the same task
 * id.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.gp.GpStandaloneInputRequest
import com.melbetix.storyouspay.model.terminal.gp.GpStandaloneTerminalObserver
import com.melbetix.storyouspay.utils.substrFromEnd
import com.melbetix.terminal.gpterminalslib.protocol.GPCustomMessageException
import com.melbetix.terminal.gpterminalslib.protocol.RecoverableException
import com.melbetix.terminal.gpterminalslib.protocol.ResponseCode
import com.melbetix.terminal.gpterminalslib.protocol.ResultUnverifiedException
import com.melbetix.terminal.gpterminalslib.protocol.TerminalBusyException
import com.melbetix.terminal.gpterminalslib.protocol.TerminalNotReadyException
import com.melbetix.terminal.gpterminalslib.protocol.constants.VAL_OVERALL_RESULT_APPROVED
import com.melbetix.terminal.gpterminalslib.standalone.CardPaymentResponse
import com.melbetix.terminal.gpterminalslib.standalone.CardRefundResponse
import com.melbetix.terminal.gpterminalslib.standalone.ErrorResponse
import com.melbetix.terminal.gpterminalslib.standalone.GPTerminal
import com.melbetix.terminal.gpterminalslib.standalone.InfoResponse
import com.melbetix.terminal.gpterminalslib.standalone.Response
import cz.obroria.blueterm.TransactionOut
import java.math.BigDecimal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class GpStandaloneTerminalHelper : TerminalHelper, CoroutineScope {

    /**
     * Holds the terminal set through the terminal property. It is lateinit, so the setter must run
     * before any operation reads credentials or status.
     */
    private lateinit var mTerminal: Terminal
    /**
     * Holds the most recently created observer, or null after a failed or skipped creation.
     * getTerminalObserver checks its running flag to refuse a second concurrent connection.
     */
    private var observer: GpStandaloneTerminalObserver? = null

    private val defaultTerminalHelper = DefaultTerminalHelper()

    private val coroutineProviderScope = CoroutineProviderScope()

    /**
     * Only refund and state checking are advertised. Payment itself is handled by payWithTerminal
     * regardless of this list.
     */
    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray
        get() = intArrayOf(Terminal.ABILITY_REFUND, Terminal.ABILITY_CHECK_STATE)

    override val connectionType: Int = 1

    override var terminal: Terminal
        get() = mTerminal
        set(value) {
            // Setting a terminal also writes deviceFlags on its status, so the status object must
            // be a TerminalStatus or the cast throws.
            this.mTerminal = value
            (mTerminal.status as TerminalStatus).deviceFlags = 1
        }

    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        // The explicit IO dispatcher overrides the dispatcher in this scope's coroutineContext, so
        // the network call never runs on the main thread.
        launch(getProvider().io) {
            // use closes the observer after the single call. If no observer can be made, the elvis
            // substitutes a connection error, so response is never null here.
            val response = getTerminalObserver(callback, context)?.use {
                // priceWithTips is converted to whole cents, for example 12.50 becomes 1250.
                it.terminal.cardPayment(paymentData.priceWithTips.centValue)
            } ?: getConnectionErrorResponse(context)

            withContext(getProvider().main) {
                when {
                    response is CardPaymentResponse -> receiveCardPaymentResponse(response, callback)
                    // A non-null recoverable error offers a retry that later resends the result
                    // for response.taskId instead of starting a new payment.
                    isRecoverable(response) -> showRetryConnectionDialog(
                            context,
                            callback,
                            response.taskId
                    )
                    response is ErrorResponse -> customError(context, callback, response)
                    else -> callback.onErrorResponse(Int.MIN_VALUE, null)
                }
            }
        }
    }

    override fun checkConnection(callback: PosCallBack, context: Context) {
        launch(getProvider().io) {
            // Any non-InfoResponse, including the substituted connection error, ends in the else
            // branch and marks the terminal unavailable and offline.
            val response = getTerminalObserver(callback, context)?.use {
                it.terminal.info()
            } ?: getConnectionErrorResponse(context)
            var isOk = false
            withContext(getProvider().main) {
                when (response) {
                    is InfoResponse -> {
                        receiveInfoResponse(response, callback)
                        isOk = true
                    }
                    else -> callback.onErrorResponse(Int.MIN_VALUE, null)
                }

                // Availability and online state are set together from the same flag, so after this
                // check showAlert returns false.
                this@GpStandaloneTerminalHelper.mTerminal.status.setIsAvailable(isOk)
                (this@GpStandaloneTerminalHelper.mTerminal.status as TerminalStatus).isOnline = isOk
            }
        }
    }

    override fun handshake(callback: PosCallBack, context: Context) {
        launch(getProvider().io) {
            // A missing observer yields false, which reports an error and marks the terminal
            // offline.
            val isSuccess = getTerminalObserver(callback, context)?.use {
                it.terminal.connectionTest()
            } ?: false

            withContext(getProvider().main) {
                mTerminal.status.let { it as TerminalStatus }.isOnline = isSuccess
                if (isSuccess) {
                    callback.onSuccessResponse(0, null)
                } else callback.onErrorResponse(Int.MIN_VALUE, null)
            }
        }
    }

    override fun showAlert(): Boolean {
        val status = mTerminal.status as TerminalStatus
        // An alert is needed only when the terminal is marked available but not online, which
        // arises when the online flag alone was lowered, for example by a failed handshake.
        return status.isAvailable && !status.isOnline
    }

    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean {
        // A refund is offered only with an auth code and with the allowUnauthorizedRefund flag
        // enabled. The transaction data is not consulted.
        return authCode != null && FeatureFlagging.isEnabled("allowUnauthorizedRefund")
    }

    override fun refundTransaction(
            amount: Long,
            authCode: String?,
            transactionData: TransactionData?,
            callback: PosCallBack,
            context: Context
    ) {
        launch(getProvider().io) {
            val response = getTerminalObserver(callback, context)?.use {
                // The auth code is passed twice: first as its last 20 characters via
                // substrFromEnd, then in full. A null auth code passes null for both.
                it.terminal.cardRefund(
                        amount.toInt(),
                        authCode?.substrFromEnd(20),
                        authCode
                )
            } ?: getConnectionErrorResponse(context)

            withContext(getProvider().main) {
                when {
                    // Refund responses follow the same dispatch order as payments. Recoverability
                    // is tested before the generic ErrorResponse branch, so a recoverable error
                    // never reaches customError.
                    response is CardRefundResponse -> receiveCardRefundResponse(response, callback)
                    isRecoverable(response) -> showRetryConnectionDialog(
                            context,
                            callback,
                            response.taskId
                    )
                    response is ErrorResponse -> customError(context, callback, response)
                    else -> callback.onErrorResponse(Int.MIN_VALUE, null)
                }
            }
        }
    }

    private fun isRecoverable(response: Response?): Boolean {
        // The || binds looser than &&, so the result is true for a null response or for an
        // ErrorResponse whose exception is a RecoverableException. A null response can only occur
        // from resumeTransaction, which has no connection-error fallback.
        return response == null || response is ErrorResponse && response.exception is RecoverableException
    }

    private fun customError(context: Context, callback: PosCallBack, result: ErrorResponse) {
        val e = result.exception
        when {
            // A busy terminal and a terminal that is not ready share one localized message under
            // TerminalCodes.CUSTOM.
            e is TerminalBusyException || e is TerminalNotReadyException ->
                callback.onErrorResponse(TerminalCodes.CUSTOM, TransactionOut().setMessage(context.getString(R.string.bank_err_4001)))
            // A GPCustomMessageException shows the message carried by the response rather than a
            // local string.
            e is GPCustomMessageException -> callback.onErrorResponse(TerminalCodes.CUSTOM, TransactionOut().setMessage(result.message))
            e is ResultUnverifiedException -> callback.onErrorResponse(TerminalCodes.UNVERIFIED, TransactionOut().setMessage(context.getString(R.string.gp_standalone_result_unverified)))
            else -> callback.onErrorResponse(Int.MIN_VALUE, null)
        }
    }

    private fun getConnectionErrorResponse(context: Context): ErrorResponse {
        // Builds a synthetic ErrorResponse carrying the localized cannot-connect text. This lets
        // pay, refund and info share their normal response dispatch when no observer exists.
        return ErrorResponse(99999, "99999", context.getString(R.string.cannot_connect_to_terminal_head), "", null)
    }

    private fun receiveCardPaymentResponse(result: CardPaymentResponse, callback: PosCallBack) {
        when {
            // Only an approved overall result counts as success. The transaction id is reported as
            // the auth code, and the amount is copied from the terminal's response.
            result.overallResult == VAL_OVERALL_RESULT_APPROVED -> callback.onSuccessResponse(
                0,
                TransactionOut().apply {
                    setMessage(result.message)
                    setAuthCode(result.transactionId)
                    setCardNumber(result.bin)
                    setCardType(result.cardBrand)
                    setAmount(result.amount.toLong())
                }
            )
            // Response code E2002 is reported with Int.MAX_VALUE so callers can tell it apart from
            // the generic terminal error.
            result.responseCode == ResponseCode.E2002.code.toString() -> callback.onErrorResponse(
                Int.MAX_VALUE,
                TransactionOut().setMessage(result.message)
            )
            else -> callback.onErrorResponse(TerminalCodes.TERMINAL_ERROR, TransactionOut().setMessage(result.message)) // Transaction failed
        }
        // Any non-empty display text is sent as progress after the result callback, whatever the
        // outcome.
        result.display?.takeIf { it.isNotEmpty() }?.let {
            callback.progress(result.display)
        }
    }

    /**
     * Mirrors the payment handling but leaves the amount unset on success.
     */
    private fun receiveCardRefundResponse(result: CardRefundResponse, callback: PosCallBack) {
        when {
            result.overallResult == VAL_OVERALL_RESULT_APPROVED -> callback.onSuccessResponse(
                0,
                TransactionOut().apply {
                    setMessage(result.message)
                    setAuthCode(result.transactionId)
                    setCardNumber(result.bin)
                    setCardType(result.cardBrand)
                }
            )
            result.responseCode == ResponseCode.E2002.code.toString() -> callback.onErrorResponse(
                Int.MAX_VALUE,
                TransactionOut().setMessage(result.message)
            )
            else -> callback.onErrorResponse(TerminalCodes.TERMINAL_ERROR, TransactionOut().setMessage(result.message)) // Transaction failed
        }
        result.display?.takeIf { it.isNotEmpty() }?.let {
            callback.progress(result.display)
        }
    }

    private fun receiveInfoResponse(result: InfoResponse, callback: PosCallBack) {
        // Success is reported with no data. Any display text follows as progress.
        callback.onSuccessResponse(0, null)
        result.display?.takeIf { it.isNotEmpty() }?.let {
            callback.progress(result.display)
        }
    }

    /**
     * Returns a new observer, or null when one is still running or the connection cannot be created.
     */
    @Synchronized
    private fun getTerminalObserver(callback: PosCallBack, context: Context): GpStandaloneTerminalObserver? {
        // A running observer means another operation is in progress. This call then gets null, and
        // callers fall back to a connection error, false, or a second attempt.
        if (observer?.running == true) return null
        val posId = getPosId(context)
        val tid = mTerminal.credentials.externalId
        // A missing or unparsable address becomes (null to 0), so ip is null and no observer is
        // created.
        val ipAndPort = mTerminal.credentials.networkAddress?.let { getIpAndPort(it) } ?: (null to 0)
        val ip = ipAndPort.first

        // Both a terminal id and an IP are required. Otherwise the field is cleared and null is
        // returned.
        if (tid != null && ip != null) {
            val observerResult = runCatching {
                // Construction may throw, for example when the connection cannot be opened.
                // runCatching turns that into a null observer after logging.
                GpStandaloneTerminalObserver(
                        ipAddress = ip,
                        port = ipAndPort.second,
                        posId = posId,
                        termId = tid,
                        callback = callback,
                        stringTranslator = { context.getString(it) },
                        onInputRequest = { request ->
                            context.getDataService().paymentExecutionContainer.viewInteractionNeeded.value =
                                    { dialogContext: Context -> GpStandaloneInputRequest(request).showDialog(dialogContext) }
                        }
                )

            }.onSuccess {
                Timber.i("GPStandalone connect OK")
            }.onFailure {
                Timber.i("GPStandalone connect failed: $it")
            }
            // A failed attempt also clears the field, so the next call tries again instead of
            // seeing a stale observer.
            observer = observerResult.getOrNull()
        } else observer = null
        return observer
    }

    private fun getPosId(context: Context): String {
        // A build-time POS id wins. Otherwise the place id is cut to its last 16 characters, so a
        // 20-character id keeps characters 4 to 19, and no place id gives an empty string.
        return BuildConfig.GP_POS_ID ?: context.getRepProvider().deviceConfig.placeId?.let {
            it.substring(if (it.length < 16) 0 else it.length - 16)
        } ?: ""
    }

    private fun getIpAndPort(address: String): Pair<String, Int>? =
            "^([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})(:([0-9]+))?$".toRegex().find(address)
                    ?.groupValues?.let { strings ->
                        val ip = strings[1]
                        // A port too large for Int also falls back to the default port.
                        val port = strings[3].toIntOrNull() ?: GPTerminal.DEFAULT_PORT
                        // Hostnames or other text do not match, so the function returns null.
                        Pair(ip, port)
                    }

    /**
     * Asks the terminal to resend the result of an earlier task, so a payment or refund whose
     * outcome was lost can be settled without being charged again.
     */
    private fun resumeTransaction(taskId: String, callback: PosCallBack, context: Context) {
        launch(getProvider().io) {
            // Progress is posted from the IO coroutine before connecting, because the reconnect
            // may include a delay.
            callback.progress(context.getString(R.string.connecting))
            val response = (getTerminalObserver(callback, context)
                    ?: run {
                        // If no observer is available, the method waits RECOVERY_DELAY and tries
                        // exactly once more. A second failure leaves response null, which counts
                        // as recoverable and reopens the retry dialog.
                        delay(GPTerminal.RECOVERY_DELAY)
                        getTerminalObserver(callback, context)
                    })
                    ?.use { it.terminal.resendResult(taskId) }

            withContext(getProvider().main) {
                when {
                    // The resent result may belong to either a payment or a refund, so both
                    // response types are handled.
                    response is CardPaymentResponse -> receiveCardPaymentResponse(response, callback)
                    response is CardRefundResponse -> receiveCardRefundResponse(response, callback)
                    isRecoverable(response) -> showRetryConnectionDialog(context, callback, taskId)
                    response is ErrorResponse -> customError(context, callback, response)
                    else -> callback.onErrorResponse(Int.MIN_VALUE, null)
                }
            }
        }
    }

    private fun showRetryConnectionDialog(context: Context, callback: PosCallBack, taskId: String) {
        // The dialog lambda receives its own context. Retrying uses that context, while the error
        // messages use the context captured here.
        context.getDataService()
                .paymentExecutionContainer.viewInteractionNeeded.value = { dialogContext: Context ->
                createRetryResultDialog(dialogContext, {
                    // Retrying keeps the same task id, so repeated retries keep asking for the
                    // same transaction's result.
                    resumeTransaction(taskId, callback, dialogContext)
                }, { isBankError ->
                    if (isBankError)
                        // The user's answer decides the code: a bank error gives
                        // TRANSACTION_MANUALLY_FAILED, otherwise UNVERIFIED, with the same message
                        // for both.
                        callback.onErrorResponse(TerminalCodes.TRANSACTION_MANUALLY_FAILED, TransactionOut().setMessage(context.getString(R.string.bank_err_2007)))
                    else
                        callback.onErrorResponse(TerminalCodes.UNVERIFIED, TransactionOut().setMessage(context.getString(R.string.bank_err_2007)))
                }) {
                    // A manual confirmation reports success with an empty TransactionOut under
                    // TRANSACTION_MANUALLY_OK.
                    callback.onSuccessResponse(TerminalCodes.TRANSACTION_MANUALLY_OK, TransactionOut())
                }
        }
    }

    /**
     * Multiplies by 100 and truncates any fraction of a cent, so 12.345 becomes 1234.
     */
    private val BigDecimal.centValue: Int
        get() = this.multiply(BigDecimal.valueOf(100L)).toInt()

    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        // Cancellation and the members below it are forwarded unchanged to the default helper.
        defaultTerminalHelper.doCancel(context, continuation)
    }

    /**
     * Coroutines launched by this helper take their job and context from coroutineProviderScope.
     * Each launch only overrides the dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    override fun initTerminal(context: Context) {
        defaultTerminalHelper.initTerminal(context)
    }

    override fun onDestroy() {
        defaultTerminalHelper.onDestroy()
    }

    override val functions: IntArray
        get() = defaultTerminalHelper.functions

    override fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        defaultTerminalHelper.storeActivityResult(context, requestCode, resultCode, data)
    }

    override val pin: String?
        get() = defaultTerminalHelper.pin

    override fun revertTransaction(amount: Long, authCode: String, transactionData: TransactionData?, callback: PosCallBack, context: Context) {
        defaultTerminalHelper.revertTransaction(amount, authCode, transactionData, callback, context)
    }

    override fun getLastTransaction(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.getLastTransaction(callback, context)
    }

    override val transactionHistorySupported: Boolean
        get() = defaultTerminalHelper.transactionHistorySupported

    override fun parametersUpdate(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.parametersUpdate(callback, context)
    }

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.maintenanceUpdate(callback, context)
    }

    override fun doClose(callback: PosCallBack, context: Context) {
        defaultTerminalHelper.doClose(callback, context)
    }
}
