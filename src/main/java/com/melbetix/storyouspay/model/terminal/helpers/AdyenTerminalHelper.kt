/*
 * Runs card payments, refunds and cancellations on an Adyen payment terminal and reports progress
 * and results to the caller through PosCallBack. initTerminal must succeed first, because it
 * builds the AdyenTerminal from the terminal credentials; payment, resume, refund and cancel calls
 * then use that instance on the IO dispatcher inside coroutines launched in this helper's own
 * scope. Before a payment is sent, its transaction is saved as JSON in private shared preferences
 * and removed once the outcome has been handled, so resumePayment and doCancel can find the
 * in-flight transaction even through a new helper instance. Terminal results become TransactionOut
 * objects, and errors become string-resource messages. Operations the Adyen code does not cover
 * are handed to a DefaultTerminalHelper, which also holds the terminal, functions and pin.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCodes
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.fromCentValue
import com.melbetix.terminal.adyen.AdyenConfig
import com.melbetix.terminal.adyen.AdyenPaymentTransaction
import com.melbetix.terminal.adyen.AdyenRefundTransaction
import com.melbetix.terminal.adyen.AdyenRevertTransaction
import com.melbetix.terminal.adyen.AdyenTerminal
import com.melbetix.terminal.adyen.CancelledException
import com.melbetix.terminal.adyen.ErrorCondition
import com.melbetix.terminal.adyen.ErrorCondition.ABORTED
import com.melbetix.terminal.adyen.ErrorCondition.BUSY
import com.melbetix.terminal.adyen.ErrorCondition.DEVICE_OUT
import com.melbetix.terminal.adyen.ErrorCondition.INSERTED_CARD
import com.melbetix.terminal.adyen.ErrorCondition.INVALID_CARD
import com.melbetix.terminal.adyen.ErrorCondition.LOGGED_OUT
import com.melbetix.terminal.adyen.ErrorCondition.MESSAGE_FORMAT
import com.melbetix.terminal.adyen.ErrorCondition.NOT_ALLOWED
import com.melbetix.terminal.adyen.ErrorCondition.NOT_FOUND
import com.melbetix.terminal.adyen.ErrorCondition.PAYMENT_RESTRICTION
import com.melbetix.terminal.adyen.ErrorCondition.REFUSAL
import com.melbetix.terminal.adyen.ErrorCondition.UNAVAILABLE_DEVICE
import com.melbetix.terminal.adyen.ErrorCondition.UNAVAILABLE_SERVICE
import com.melbetix.terminal.adyen.ErrorCondition.UNREACHABLE_HOST
import com.melbetix.terminal.adyen.ErrorCondition.WRONG_PIN
import com.melbetix.terminal.adyen.PaymentResult
import com.melbetix.terminal.adyen.TransactionFailure
import cz.obroria.blueterm.TransactionOut
import java.math.BigDecimal
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Currency
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AdyenTerminalHelper : TerminalHelper, CoroutineScope, ResumableTerminalPayment {
    /**
     * Receives the delegated calls and owns the terminal, functions and pin state exposed at the
     * end of the class.
     */
    private val defaultHelper = DefaultTerminalHelper()
    private val coroutineProvider = CoroutineProviderScope()
    /**
     * Callback of the latest payment or resume; doCancel reports its progress here and skips those
     * messages while it is still null.
     */
    private var lastCallBack: PosCallBack? = null

    /**
     * Assigned only when initTerminal succeeds; reading it earlier throws, but every use sits
     * inside runCatching, so that error reaches the failure path.
     */
    private lateinit var adyenTerminal: AdyenTerminal

    /**
     * Every launch in this class runs in the provider's context; results are delivered there after
     * the IO work returns.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineProvider.coroutineContext

    override val connectionType = 1

    /**
     * refundIsPossible checks this array for ABILITY_REFUND.
     */
    @Terminal.TerminalAbility
    override val terminalAbilities: IntArray
        get() = intArrayOf(Terminal.ABILITY_REFUND, Terminal.ABILITY_TIPS_IN_TERMINAL, Terminal.ABILITY_CANCELLABLE_PAYMENT)

    override val transactionHistorySupported = false

    override val isInstantResume = false

    override val isResumedByIntent = false

    /**
     * Does not contact the device: it just marks the terminal available and online and reports
     * success with Int.MIN_VALUE as the code.
     */
    override fun checkConnection(callback: PosCallBack, context: Context) {
        terminal.status.setIsAvailable(true)
        (terminal.status as TerminalStatus).isOnline = true
        callback.onSuccessResponse(Int.MIN_VALUE, TransactionOut())
    }

    override fun initTerminal(context: Context) {
        // Blocks the calling thread in App.awaitStartupBlocking before any credential is read.
        App.awaitStartupBlocking()
        // Each missing credential throws MelbetixException inside runCatching; the failure is only
        // logged, so adyenTerminal stays unset and later operations fail.
        runCatching {
            with(terminal.credentials) {
                // Any environment value other than exactly "production" selects the test
                // environment and the test certificate.
                val isTestEnv = environment != PRODUCTION_ENVIRONMENT_NAME

                AdyenTerminal(
                    AdyenConfig(
                        networkAddress = networkAddress ?: throw MelbetixException("Missing network address"),
                        model = model ?: throw MelbetixException("Missing model"),
                        serialNumber = serialNumber ?: throw MelbetixException("Missing serial number"),
                        keyIdentifier = keyIdentifier ?: throw MelbetixException("Missing key identifier"),
                        keyPassphrase = keyPassphrase ?: throw MelbetixException("Missing passphrase"),
                        keyVersion = keyVersion ?: throw MelbetixException("Missing key version"),
                        apiKey = apiKey,
                        cashRegisterId = context.getRepProvider().deviceConfig.deviceId ?: throw MelbetixException("Missing cashRegisterId"),
                        testEnvironment = isTestEnv,
                        certificate = loadCertificate(context, isTestEnv)
                    )
                )
            }
        }.onSuccess {
            adyenTerminal = it
        }.onFailure {
            Timber.e(it, "Init of Adyen terminal failed")
        }
    }

    /**
     * Picks the test or live raw resource, parses it as an X.509 certificate and closes the stream
     * through use; a parse error propagates into initTerminal's runCatching.
     */
    private fun loadCertificate(context: Context, isTestEnv: Boolean): X509Certificate {
        val certResource = if (isTestEnv) AdyenConfig.CERT_RESOURCE_TEST else AdyenConfig.CERT_RESOURCE_LIVE
        val certificateFactory = CertificateFactory.getInstance("X.509")
        return context.resources.openRawResource(certResource).use {
             certificateFactory.generateCertificate(it) as X509Certificate
        }
    }

    override fun payWithTerminal(
        paymentData: PaymentData,
        callback: PosCallBack,
        context: Context
    ) {
        // Kept so that a later doCancel can report its progress to the screen that started the
        // payment.
        lastCallBack = callback
        callback.progress(context.getString(R.string.adyen_starting_payment, "${paymentData.priceWithTips} ${paymentData.currencyCode}"))
        // Returns at once; the result reaches the callback later, from the coroutine.
        launch {
            runCatching {
                withContext(getProvider().io) {
                    // The transaction is stored before it is sent, so a resume or cancel can find
                    // it while the terminal is busy; the lambda passed to paymentTransaction turns
                    // communication problems into progress messages.
                    AdyenPaymentTransaction(
                        transactionId = paymentData.transactionId,
                        amount = paymentData.priceWithTips,
                        currency = paymentData.currencyCode,
                        tipsInTerminal = context.getRepProvider().deviceConfig.getTipsInTerminal()
                    ).also { storeCurrentTransaction(context, it) }
                        .let {
                            adyenTerminal.paymentTransaction(it, {
                                callback.progress(context.getString(R.string.adyen_communication_error))
                            })
                        }
                }
            }.onSuccess {
                onPaymentSuccess(paymentData.transactionId, it, callback, context)
            }.onFailure {
                onPaymentFailure(it, callback, context)
            }
            // Runs after both success and failure, so the stored transaction exists only while an
            // outcome is pending.
            withContext(getProvider().io) {
                removeCurrentTransaction(context)
            }
        }
    }

    /**
     * Resumes only when the stored transaction has the same id, otherwise it throws; it returns
     * true as soon as verification is launched, not when it finishes.
     */
    override suspend fun resumePayment(
        transactionId: String,
        callback: PosCallBack,
        context: Context
    ): Boolean {
        getCurrentTransaction(context)?.takeIf { it.transactionId == transactionId }
            ?.let { transaction ->
                lastCallBack = callback
                callback.progress(
                    context.getString(
                        R.string.adyen_resuming_transaction,
                        "${transaction.amount} ${transaction.currency}"
                    )
                )
                launch {
                    runCatching {
                        withContext(getProvider().io) {
                            // Lets the "in progress" message appear only once, however often
                            // verifyTransaction reports progress.
                            var isFirstMessage = true
                            adyenTerminal.verifyTransaction(
                                transaction,
                                { callback.progress(context.getString(R.string.adyen_communication_error)) },
                                {
                                    // only the first progress notification is shown
                                    callback.takeIf { isFirstMessage }
                                        ?.progress(context.getString(R.string.adyen_transaction_in_progress))
                                    isFirstMessage = false
                                }
                            )
                        }
                    }.onSuccess {
                        onPaymentSuccess(transactionId, it, callback, context)
                    }.onFailure {
                        onPaymentFailure(it, callback, context)
                    }
                    withContext(getProvider().io) {
                        removeCurrentTransaction(context)
                    }
                }
                // Because let is inline, this return leaves resumePayment itself, so the throw
                // after the elvis operator only runs when no matching transaction was found.
                return true
            } ?: throw MelbetixException("Can not resume payment with transactionId $transactionId. Transaction not found.")
    }

    /**
     * Only TransactionFailure carries an errorCondition; for other throwables it is null, and the
     * plain .let still runs the block. A CancelledException or ABORTED counts as a user cancel;
     * otherwise, for example, WRONG_PIN yields the wrong-PIN string, while an exception without a
     * condition yields adyen_transaction_failed formatted with its message.
     */
    private fun onPaymentFailure(
        throwable: Throwable,
        callback: PosCallBack,
        context: Context
    ) {
        (throwable as? TransactionFailure)?.errorCondition.let {
            if (throwable !is CancelledException && it != ABORTED) {
                val message = it?.let {
                    getMessage(
                        it,
                        context
                    )
                } ?: context.getString(
                    R.string.adyen_transaction_failed,
                    throwable.message
                )
                callback.progress(message)
                Timber.i("Transaction failure: $message")
                // Real failures use TERMINAL_ERROR and carry the message in the TransactionOut.
                callback.onErrorResponse(TerminalCodes.TERMINAL_ERROR, TransactionOut().setMessage(message))
            } else {
                // user cancel or transaction aborted
                callback.progress(context.getString(R.string.adyen_transaction_cancelled_by_user))
                Timber.i("Transaction cancelled by the user")
                // Cancellations use Int.MAX_VALUE as the code, with an empty TransactionOut.
                callback.onErrorResponse(Int.MAX_VALUE, TransactionOut())
            }
        }
    }

    /**
     * A single key holds the transaction, so a new payment overwrites any earlier stored one.
     */
    private fun storeCurrentTransaction(
        context: Context,
        transaction: AdyenPaymentTransaction
    ) {
        // The androidx edit extension applies the change asynchronously by default.
        getSharedPrefs(context).edit { putString(KEY_CURRENT_TRANSACTION, transaction.toJson()) }
    }

    private fun removeCurrentTransaction(context: Context) {
        getSharedPrefs(context).edit { remove(KEY_CURRENT_TRANSACTION) }
    }

    private fun getCurrentTransaction(context: Context): AdyenPaymentTransaction? {
        // Returns null when nothing is stored, which both resumePayment and doCancel treat as "no
        // transaction".
        return getSharedPrefs(context).getString(KEY_CURRENT_TRANSACTION, null)?.let { it.fromJson<AdyenPaymentTransaction>() }
    }

    /**
     * The POI transaction id becomes the auth code and is also kept in TransactionData, where
     * refundIsPossible and refundTransaction look for it. The card BIN is used as the card number,
     * and the amount is parsed from a string, becoming null when that string is not numeric.
     * originalAmount is the authorized amount in cents: 12.50 becomes 1250, and toInt drops any
     * further fraction.
     */
    private fun onPaymentSuccess(
        transactionId: String,
        result: PaymentResult,
        callback: PosCallBack,
        context: Context
    ) {
        callback.progress(context.getString(R.string.adyen_transaction_succeeded))
        val transactionOut = TransactionOut()
        transactionOut.setAuthCode(result.poiTransactionId)
        transactionOut.setCardNumber(result.additionalData?.cardBin)
        transactionOut.setCardType(result.additionalData?.cardScheme)
        transactionOut.setAmount(result.additionalData?.posAuthAmountValue?.toLongOrNull())
        transactionOut.setTransactionData(
            result.run {
                TransactionData(
                    createDate = createDate,
                    transactionId = transactionId,
                    amount = authorizedAmount,
                    originalAmount = authorizedAmount.movePointRight(2).toInt(),
                    originalCurrency = currency,
                    poiTransactionId = poiTransactionId,
                    extraTerminalTips = getTips(this)
                )
            }
        )
        // Success is reported with code 0.
        callback.onSuccessResponse(0, transactionOut)
    }

    /**
     * The gratuity arrives as a string in minor units and is scaled by the currency's fraction
     * digits: "250" with EUR (2 digits) gives 2.50, and with JPY (0 digits) gives 250. A missing
     * or non-numeric value gives null.
     */
    private fun getTips(result: PaymentResult): BigDecimal? {
        return result.additionalData?.posAmountGratuityValue?.toLongOrNull()?.let { tipsValue ->
            Currency.getInstance(result.currency)?.let { currency ->
                BigDecimal.valueOf(
                    tipsValue,
                    currency.defaultFractionDigits
                )
            }
        }
    }

    /**
     * Conditions not listed fall back to the generic failed string, used here without a format
     * argument.
     */
    private fun getMessage(errorCondition: ErrorCondition, context: Context): String {
        return when (errorCondition) {
            BUSY -> R.string.adyen_terminal_is_busy
            DEVICE_OUT -> R.string.adyen_terminal_error_device_out
            INSERTED_CARD -> R.string.adyen_terminal_error_inserted_card
            LOGGED_OUT -> R.string.adyen_terminal_error_logged_out
            MESSAGE_FORMAT -> R.string.adyen_terminal_error_message_format

            NOT_ALLOWED -> R.string.adyen_terminal_error_not_allowed
            NOT_FOUND -> R.string.adyen_terminal_error_not_found

            PAYMENT_RESTRICTION -> R.string.adyen_terminal_error_payment_restriction

            REFUSAL -> R.string.adyen_terminal_error_refusal
            UNAVAILABLE_DEVICE -> R.string.adyen_terminal_error_unavailable_device
            UNAVAILABLE_SERVICE -> R.string.adyen_terminal_error_unavailable_service
            INVALID_CARD -> R.string.adyen_terminal_error_invalid_card
            UNREACHABLE_HOST -> R.string.adyen_terminal_error_unreachable_host

            WRONG_PIN -> R.string.adyen_terminal_error_wrong_pin

            else -> R.string.adyen_transaction_failed
        }.let { context.getString(it) }
    }

    /**
     * Requires a stored poiTransactionId; the authCode argument does not affect the result.
     */
    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean {
        return terminalAbilities.contains(Terminal.ABILITY_REFUND)
                && data?.poiTransactionId != null
    }

    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        callback.progress(
            context.getString(
                R.string.adyen_starting_refund,
                "${transactionData?.originalAmount} ${transactionData?.originalCurrency}"
            )
        )
        launch {
            runCatching {
                // The check sits inside runCatching, so missing data is reported through
                // onPaymentFailure like any terminal error.
                if (transactionData == null || transactionData.poiTransactionId == null) {
                    throw MelbetixException("Transaction data not available")
                }
                withContext(getProvider().io) {
                    // matches tests the whole string: one or more letters or digits, a dot, then
                    // uppercase letters or digits. "AB12.XY9" matches and is reverted on the
                    // terminal, while "1234567" does not and is refunded as a new transaction.
                    val regex = "[A-Za-z0-9]+\\.[A-Z0-9]+"
                    transactionData.poiTransactionId.let {
                        if (it matches regex.toRegex()) {
                            // transaction id was from AdyenTerminal
                            adyenTerminal.revertTransaction(
                                AdyenRevertTransaction(
                                    poiTransactionId = transactionData.poiTransactionId,
                                    timestamp = transactionData.getCreateDateAsXmlGregorianCalendar()
                                )
                            )
                        } else {
                            // transaction id was not from AdyenTerminal
                            if (transactionData.transactionId == null) {
                                // The non-Adyen path needs the original transactionId and
                                // currency; either one missing aborts the refund.
                                throw MelbetixException("Transaction data not available")
                            }
                            val originalCurrency = transactionData.originalCurrency
                                ?: throw MelbetixException("Transaction data original currency not available")
                            // The refund gets a fresh transaction id, which the callback receives
                            // and may replace through onSetTransactionId; the amount is
                            // originalAmount passed through fromCentValue.
                            adyenTerminal.refundTransaction(
                                AdyenRefundTransaction(
                                    transactionId = callback.onSetTransactionId(
                                        TerminalTransactionInfo.generateTransId(
                                            context
                                        )
                                    ),
                                    amount = transactionData.originalAmount.fromCentValue(),
                                    currency = originalCurrency
                                )
                            )
                        }
                    }
                }
            }.onSuccess {
                // Success is reported with an empty TransactionOut; failures reuse
                // onPaymentFailure, so refunds get the same messages as payments.
                callback.progress(context.getString(R.string.adyen_transaction_succeeded))
                callback.onSuccessResponse(0, TransactionOut())
            }.onFailure {
                onPaymentFailure(it, callback, context)
            }
        }
    }

    /**
     * With no stored transaction, the continuation gets Failed at once, on the calling thread;
     * otherwise the cancel request runs on IO and the continuation gets Cancelled or Failed later.
     */
    override fun doCancel(context: Context, continuation: (CancelState) -> Unit) {
        var transaction = getCurrentTransaction(context)
        if (transaction == null) {
            continuation(CancelState.Failed)
        } else {
            lastCallBack?.progress(context.getString(R.string.adyen_trying_to_cancel))
            launch {
                runCatching {
                    withContext(getProvider().io) {
                        adyenTerminal.cancelTransaction(transaction)
                    }
                }
                    .onSuccess {
                       lastCallBack?.progress(context.getString(R.string.adyen_transaction_cancel_successful))
                       Timber.i("Adyen terminal transaction cancelled")
                       continuation(CancelState.Cancelled)
                    }
                    .onFailure {
                       lastCallBack?.progress(context.getString(R.string.adyen_transaction_cancel_failed))
                       Timber.e(it, "Adyen terminal transaction cancellation failed")
                       continuation(CancelState.Failed)
                    }
            }
        }
    }

    /**
     * Private preferences file shared by the store, read and remove helpers.
     */
    private fun getSharedPrefs(context: Context) =
        context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * functions, terminal and pin all live in defaultHelper, so setting terminal here changes what
     * the delegated calls see.
     */
    override val functions
        get() = defaultHelper.functions
    override var terminal: Terminal
        get() = defaultHelper.terminal
        set(value) {
            defaultHelper.terminal = value
        }
    override val pin
        get() = defaultHelper.pin
    /**
     * Like checkConnection, but it leaves the availability flag untouched.
     */
    override fun handshake(callback: PosCallBack, context: Context) {
        (terminal.status as TerminalStatus).isOnline = true
        callback.onSuccessResponse(Int.MIN_VALUE, TransactionOut())
    }
    override fun maintenanceUpdate(callback: PosCallBack, context: Context) {
        defaultHelper.maintenanceUpdate(callback, context)
    }
    override fun parametersUpdate(callback: PosCallBack, context: Context) {
        defaultHelper.parametersUpdate(callback, context)
    }
    override fun doClose(callback: PosCallBack, context: Context) {
        defaultHelper.doClose(callback, context)
    }
    override fun getLastTransaction(callback: PosCallBack, context: Context) {
        defaultHelper.getLastTransaction(callback, context)
    }
    /**
     * This interface method goes to the default helper; Adyen reversals are done inside
     * refundTransaction instead.
     */
    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context
    ) {
        defaultHelper.revertTransaction(
            amount,
            authCode,
            transactionData,
            callback,
            context
        )
    }

    override fun showAlert() = defaultHelper.showAlert()

    override fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        defaultHelper.storeActivityResult(context, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        defaultHelper.onDestroy()
    }

    /**
     * The preferences file and key hold the in-flight payment; the environment name is compared in
     * initTerminal.
     */
    companion object {
        private const val SHARED_PREFS_NAME = "adyenTerminal"
        private const val KEY_CURRENT_TRANSACTION = "currentTransaction"
        private const val PRODUCTION_ENVIRONMENT_NAME = "production"
    }
}
