/*
 * Runs card payments, refunds and the resumption of interrupted payments on a GAPA terminal, and
 * reports every outcome through PosCallBack. Each operation passes a suspending block to
 * runTerminalTransaction. That method runs the block on the io dispatcher inside the helper's own
 * coroutine scope. It then sends a success to handleSuccess, a resumable failure to a resume
 * dialog, and any other failure to handleError, which turns exception types and codes into
 * response codes and localized messages. Progress strings from the terminal are translated into
 * localized texts along the way. gapaTerminal must be created by initTerminal before any other
 * call, because it is lateinit.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import androidx.annotation.StringRes
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.model.terminal.TerminalCredentials
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.terminal.gapa.Credentials
import com.melbetix.terminal.gapa.GapaApiException
import com.melbetix.terminal.gapa.GapaCancelledException
import com.melbetix.terminal.gapa.GapaConcurrencyException
import com.melbetix.terminal.gapa.GapaIOException
import com.melbetix.terminal.gapa.GapaResultException
import com.melbetix.terminal.gapa.GapaResumableException
import com.melbetix.terminal.gapa.GapaTerminal
import com.melbetix.terminal.gapa.GapaTimeoutException
import com.melbetix.terminal.gapa.GapaTransactionData
import com.melbetix.terminal.gapa.GapaTransactionResult
import com.melbetix.terminal.gapa.GapaUnverifiedException
import com.melbetix.terminal.gapa.model.enums.AuthResultStatus
import com.melbetix.terminal.gapa.model.enums.OpCode
import com.melbetix.terminal.gapa.model.enums.OpGroup
import cz.obroria.blueterm.TransactionOut
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class GapaTerminalHelper : ResumableTerminalPayment,
    TerminalHelper by DefaultTerminalHelper(),
    CoroutineScope by CoroutineProviderScope() {

    /**
     * Set only by initTerminal. Besides running operations, it persists the last transaction id
     * and card data, which resumePayment and the manual-outcome dialog read.
     */
    internal lateinit var gapaTerminal: GapaTerminal

    override val connectionType: Int = 5
    /**
     * The getter builds a new array on each access, advertising cancellable payments and refunds.
     */
    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray
        get() = intArrayOf(Terminal.ABILITY_CANCELLABLE_PAYMENT, Terminal.ABILITY_REFUND)
    override var isInstantResume: Boolean = false
        private set

    override var isResumedByIntent: Boolean = false
        private set

    /**
     * The payment's own transactionId goes to runTerminalTransaction so that a resume dialog can
     * later resume the same transaction. runCatching turns any thrown exception into a failed
     * Result for that method to inspect.
     */
    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        runTerminalTransaction(paymentData.transactionId, callback, context) {
            kotlin.runCatching {
                val gapaCreds = terminal.credentials.toCredentials()
                val gapaTransactionData = GapaTransactionData(
                    amount = paymentData.priceWithTips.centValueLong,
                    currency = 203, // CZK
                    transactionId = paymentData.transactionId,
                    invoice = paymentData.invoiceNumber,
                )
                // The terminal reports a state string and a cancellable flag; both are forwarded
                // for translation and display.
                gapaTerminal.payment(gapaCreds, gapaTransactionData
                ) { state, cancelled ->
                    handleProgress(context, callback, state, cancelled)
                }
            }
        }
    }

    override fun initTerminal(context: Context) {
        gapaTerminal = GapaTerminal(context)
    }

    override fun checkConnection(callback: PosCallBack, context: Context) {
        // Nothing to do here
        callback.onSuccessResponse(Int.MIN_VALUE, null)
    }

    override fun handshake(callback: PosCallBack, context: Context) {
        // Nothing to do here
        callback.onSuccessResponse(Int.MIN_VALUE, null)
    }

    /**
     * A null authCode becomes an empty string, and a missing transactionData gives null preauth
     * data and appId 0. Refund and revert share the same refund path.
     */
    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        refund(amount, authCode.orEmpty(), transactionData?.preauthData, transactionData?.appId ?: 0, callback, context)
    }

    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        refund(amount, authCode, transactionData?.preauthData, transactionData?.appId ?: 0, callback, context)
    }

    /**
     * authCode is passed as the transaction id for runTerminalTransaction, so a resume dialog
     * raised during a refund carries the auth code.
     */
    private fun refund(
        amount: Long,
        authCode: String,
        preauthDataBase64: String?,
        appId: Int,
        callback: PosCallBack,
        context: Context
    ) {
        runTerminalTransaction(authCode, callback, context) {
            kotlin.runCatching {
                // A fresh random id is reported before the terminal is contacted; this callback
                // runs on the io dispatcher.
                callback.onSetTransactionId(UUID.randomUUID().toString())
                val gapaCreds = terminal.credentials.toCredentials()
                val gapaTransactionData = GapaTransactionData(
                    amount = amount,
                    currency = 203, // CZK
                    authCode = authCode,
                    preauthDataBase64 = preauthDataBase64,
                    appId = appId
                )
                gapaTerminal.refund(gapaCreds, gapaTransactionData
                ) { state, cancelled ->
                    handleProgress(context, callback, state, cancelled)
                }
            }
        }
    }

    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean {
        // Only the presence of an auth code is checked; the transaction data is ignored.
        return authCode != null
    }

    @Throws(MelbetixException::class)
    override suspend fun resumePayment(
        transactionId: String,
        callback: PosCallBack,
        context: Context
    ): Boolean {
        // A stored id that differs from the requested one clears the terminal's transaction
        // storage before throwing. When the ids match, the resume is launched asynchronously and
        // true is returned at once; the real outcome arrives later through the callback.
        return if(gapaTerminal.lastTransactionId != transactionId) {
            // If persisted transaction id doesn't match what payment should be resumed
            gapaTerminal.clearTransactionStorage()
            throw MelbetixException("Gapa transaction with id: $transactionId not found, have ${gapaTerminal.lastTransactionId}")
        } else {
            resumeTransaction(transactionId, callback, context)
            true
        }
    }

    /**
     * An expired terminal context is recognized only by code -1 together with this exact message.
     */
    private fun isExpiredContextException(e: Throwable) : Boolean =
        e is GapaApiException && e.code == -1 && e.message == "Context not found"

    /**
     * Makes at most two resume attempts. If the first fails with an IO error, the code waits five
     * seconds and tries again. If the first fails with an expired context, it is rethrown without
     * a retry. The second recoverCatching receives whichever error remains and converts an expired
     * context into GapaUnverifiedException, which handleError reports as UNVERIFIED.
     */
    private fun resumeTransaction(transactionId: String?, callback: PosCallBack, context: Context) {
        runTerminalTransaction(transactionId, callback, context) {
            runCatching {
                gapaTerminal.resume { state, cancelled ->
                    handleProgress(context, callback, state, cancelled)
                }
            }.recoverCatching { firstError ->
                // Retry once after a short delay unless the terminal context has expired
                if (isExpiredContextException(firstError))
                    throw firstError
                delay(5.seconds)
                gapaTerminal.resume { state, cancelled ->
                    handleProgress(context, callback, state, cancelled)
                }
            }.recoverCatching { secondError ->
                val error = if(isExpiredContextException(secondError))
                    GapaUnverifiedException("Context expired -> unverified", secondError)
                else
                    secondError
                throw error
            }
        }
    }

    /**
     * The operation runs on the io dispatcher, and its Result is handled back in the launching
     * coroutine. A Result is either a success or a failure, so exactly one of handleSuccess, the
     * resume dialog or handleError runs.
     */
    private fun runTerminalTransaction(
        transactionId: String?,
        callback: PosCallBack,
        context: Context,
        operationBlock: suspend () -> Result<GapaTransactionResult>
    ) {
        launch {
            withContext(getProvider().io) {
                operationBlock()
            }.let { result ->
                if (result.isSuccess) {
                    handleSuccess(result.getOrThrow(), callback)
                }
                result.exceptionOrNull()?.let { error ->
                    if (error is GapaResumableException) {
                        Timber.w("Showing GAPA resume dialog on exception: ${error.message}")
                        // The stored lambda gets a Context as it and opens the resume dialog for
                        // the original transaction id. Nothing else is reported to the callback
                        // until a dialog choice is made.
                        context.dataService.paymentExecutionContainer.viewInteractionNeeded.value = {
                            showResumeDialog(
                                it,
                                callback,
                                transactionId = transactionId
                            )
                        }
                    } else {
                        // The persisted payment progress is given state -1 before the error
                        // reaches the callback.
                        setPaymentState(context, -1)
                        handleError(error, callback, context)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when there is no stored progress pair or its first element is null.
     */
    internal fun setPaymentState(context: Context, state: Int) {
        val repPayment = context.repProvider.payment
        repPayment.getPaymentProgress()?.let { paymentProgressPair ->
            paymentProgressPair.first?.let { payDataStorage ->
                repPayment.setPaymentProgressState(
                    payDataStorage,
                    state
                )
            }
        }
    }

    /**
     * Cancelled is reported once cancel() returns normally. If cancel() throws, the continuation
     * is skipped and the exception propagates in the helper's scope.
     */
    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        launch {
            withContext(getProvider().io) {
                gapaTerminal.cancel()
            }
            continuation(CancelState.Cancelled)
        }
    }

    internal fun handleProgress(context: Context, callback: PosCallBack, description: String, cancellable : Boolean) {
        callback.progress(cancellable, translateProgress(context, description))
    }

    /**
     * The description is split on ":", with the first part as the op code and the second as the op
     * group. Both are compared with the toString() of OpCode and OpGroup. For example, a
     * description made of OpCode.SENDING and OpGroup.AUTHORIZATION maps to the auth-sending text.
     * A description without a colon gets an empty group and falls through to the waiting text.
     */
    private fun translateProgress(context: Context, description: String): String {
        val command = description.split(":").getOrElse(0) { "" }
        val operation = description.split(":").getOrElse(1) { "" }
        return when (operation) {
            OpGroup.AUTHORIZATION.toString() -> when (command) {
                OpCode.SENDING.toString() -> context.getString(R.string.progress_terminal_auth_sending)
                OpCode.RECEIVE.toString() -> context.getString(R.string.progress_terminal_auth_receiving)
                OpCode.END.toString() -> context.getString(R.string.progress_terminal_auth_end)
                OpCode.TICKET.toString() -> context.getString(R.string.progress_terminal_auth_ticket)
                OpCode.USER_INPUT.toString() -> context.getString(R.string.progress_terminal_auth_input)
                OpCode.DONE.toString() -> context.getString(R.string.progress_terminal_auth_done)
                else -> context.getString(R.string.progress_terminal_waiting)
            }
            OpGroup.NOINFO.toString() -> when(command) {
                OpCode.CONNECT.toString() -> context.getString(R.string.connecting)
                else -> context.getString(R.string.progress_terminal_waiting)
            }
            else -> {
                context.getString(R.string.progress_terminal_waiting)
            }
        }
    }

    /**
     * The first matching branch wins, so if one of these exception types extends another, the
     * earlier branch handles it. Cancellations use Int.MAX_VALUE with no payload and timeouts use
     * TIMEOUT with no payload. Every other case goes through customError with CUSTOM, except the
     * unverified case, which uses UNVERIFIED.
     */
    internal fun handleError(throwable: Throwable, callback: PosCallBack, context: Context) {
        Timber.e(throwable, "GAPA transaction failed")
        when (throwable) {
            is GapaUnverifiedException -> {
                customError(callback, context.getString(R.string.error_code_unverified_gapa), TerminalCodes.UNVERIFIED)
            }
            is GapaCancelledException, is CancellationException -> {
                callback.onErrorResponse(Int.MAX_VALUE, null)
            }
            is GapaConcurrencyException -> {
                customError(callback, context.getString(R.string.bank_err_4002))
            }
            is GapaTimeoutException -> {
                callback.onErrorResponse(TerminalCodes.TIMEOUT, null)
            }
            is GapaIOException -> {
                customError(callback, context.getString(R.string.error_code_503))
            }
            is GapaApiException -> {
                customError(callback, errorMessageByApiCode(throwable, context))
            }
            is GapaResultException -> {
                customError(callback, errorMessageByResultCode(throwable, context))
            }
            else -> {
                // A missing exception message falls back to a fixed English text.
                customError(callback, throwable.message ?: "Unknown error")
            }
        }
    }

    /**
     * Wraps the message in a TransactionOut so the callback receives readable text along with the
     * code.
     */
    private fun customError(callback: PosCallBack, message: String, responseCode : Int = TerminalCodes.CUSTOM) {
        callback.onErrorResponse(
            responseCode,
            TransactionOut().setMessage(message)
        )
    }

    /**
     * Code -1 is split further by its exact message text, and unlisted codes use the generic
     * unknown text. The chosen text and the exception's raw message are then both inserted into
     * the api_code_error format.
     */
    private fun errorMessageByApiCode(throwable: GapaApiException, context: Context): String {
        @StringRes
        val stringRes = when(throwable.code) {
            -1 -> if (throwable.message == "Terminal not available" ) R.string.term_err_unknow else R.string.term_err_30
            -2 -> R.string.bank_err_3005
            -3, -4 -> R.string.bank_err_3003
            -5, -6 -> R.string.term_err_21
            -11, -12 -> R.string.term_err_21
            -50 -> R.string.bank_err_3006
            else -> R.string.error_code_unknown
        }
        return context.getString(stringRes).let {
            context.getString(R.string.api_code_error, it, throwable.message)
        }
    }

    private fun errorMessageByResultCode(throwable: GapaResultException, context: Context): String {
        // Code -50 takes priority over the auth status. Any status not listed falls back to the
        // unknown-error text, and the result is combined with the raw exception message through
        // result_with_error.
        val message = when (throwable.code) {
            -50 -> R.string.bank_err_3006
            else -> {
                when (throwable.status) {
                    AuthResultStatus.CANCEL_USER -> R.string.term_err_1
                    AuthResultStatus.ERR_CANTDOIT -> R.string.term_err_2
                    AuthResultStatus.ERR_NOPARAM -> R.string.term_err_3
                    AuthResultStatus.ERR_KOPARAM -> R.string.term_err_4
                    AuthResultStatus.ERR_TABLE -> R.string.term_err_5
                    AuthResultStatus.ERR_CONNECT -> R.string.term_err_6
                    AuthResultStatus.ERR_UNKNCARD -> R.string.term_err_7
                    AuthResultStatus.ERR_NOTPRIVILEGED -> R.string.term_err_8
                    AuthResultStatus.ERR_NOTVALID -> R.string.term_err_9
                    AuthResultStatus.ERR_EXPIRED -> R.string.term_err_10
                    AuthResultStatus.ERR_TOOYOUNG -> R.string.term_err_11
                    AuthResultStatus.ERR_TOOLITTLE -> R.string.term_err_12
                    AuthResultStatus.ERR_TOOBIG -> R.string.term_err_13
                    AuthResultStatus.ERR_SAMEPAN -> R.string.term_err_14
                    AuthResultStatus.ERR_SERVICE -> R.string.term_err_15
                    AuthResultStatus.ERR_PINPAD -> R.string.term_err_16
                    AuthResultStatus.ERR_TRANS_KEY -> R.string.term_err_17
                    AuthResultStatus.ERR_TIMEOUT -> R.string.term_err_18
                    AuthResultStatus.FAIL_AUTH -> R.string.term_err_19
                    AuthResultStatus.ERR_FULL -> R.string.term_err_20
                    AuthResultStatus.ERR_INTERN -> R.string.term_err_21
                    AuthResultStatus.ERR_MASTER -> R.string.term_err_22
                    AuthResultStatus.ERR_SIGN -> R.string.term_err_23
                    AuthResultStatus.ERR_EMV -> R.string.term_err_24
                    else -> R.string.error_code_unknown
                }
            }
        }.let {
            context.getString(it)
        }
        return context.getString(R.string.result_with_error, message, throwable.message)
    }

    /**
     * Reports response code 0. The amount is filled in only when gapaTransactionData is given;
     * otherwise null is passed.
     */
    private fun handleSuccess(it: GapaTransactionResult, callback: PosCallBack, gapaTransactionData: GapaTransactionData? = null) {
        Timber.i("GAPA transaction success: $it")
        callback.onSuccessResponse(
            0,
            TransactionOut().apply {
                setAuthCode(it.authCode)
                // The preauth data and app ordinal stored here are what refundTransaction and
                // revertTransaction later read back as preauthData and appId.
                setTransactionData(TransactionData(it.preauthDataBase64, it.appIdOrdinal ))
                setCardNumber(it.cardNumber)
                setAmount(gapaTransactionData?.amount)
                setCardType(it.cardBrand)
            }
        )
    }

    /**
     * The username serves as the terminal serial. The !! operators throw when either value is
     * null; since this runs inside the runCatching blocks, the error reaches handleError's
     * fallback branch.
     */
    private fun TerminalCredentials.toCredentials() = Credentials(
        serial = this.username!!,
        password = this.password!!
    )

    /**
     * The dialog offers three outcomes. Retry runs resumeTransaction again with the same id. Fail
     * reports TRANSACTION_MANUALLY_FAILED when final is true and UNVERIFIED otherwise. Confirm
     * reports TRANSACTION_MANUALLY_OK. Both fail and confirm clear the terminal's transaction
     * storage.
     */
    internal fun showResumeDialog(context: Context, callback: PosCallBack, transactionId: String?) {
        createRetryResultDialog(
            context,
            { resumeTransaction(transactionId, callback, context) },
            { final ->
                if (final) {
                    gapaTerminal.clearTransactionStorage()
                    callback.onErrorResponse(
                        TerminalCodes.TRANSACTION_MANUALLY_FAILED,
                        TransactionOut().setMessage(
                            context.getString(
                                R.string.bank_err_2007
                            )
                        )
                    )
                } else {
                    callback.onErrorResponse(
                        TerminalCodes.UNVERIFIED,
                        TransactionOut().setMessage(
                            context.getString(
                                R.string.bank_err_2007
                            )
                        )
                    )
                }
                gapaTerminal.clearTransactionStorage()
            },
            {
                callback.onSuccessResponse(
                    TerminalCodes.TRANSACTION_MANUALLY_OK,
                    TransactionOut().apply {
                        // Card data may be absent, in which case the card number and type are
                        // passed as null.
                        setCardNumber(gapaTerminal.cardData?.number)
                        setCardType(gapaTerminal.cardData?.brand)
                    }
                )
                gapaTerminal.clearTransactionStorage()
            }
        )
    }

    /**
     * Multiplies by 100 and truncates toward zero, for example 19.999 gives 1999 and -0.5 gives
     * -50.
     */
    private val BigDecimal.centValueLong: Long
        get() = multiply(BigDecimal.valueOf(100)).toLong()
}
