/*
 * Runs a card payment for a payment session: it may show a tips calculator, starts a payment on
 * the paired terminal or resumes one already running, and records each terminal transaction.
 * executePayment decides whether the terminal is needed at all; showTipsCalculatorDialog then
 * fixes the tips; startTerminalPayment saves a started transaction and hands a
 * PayOnTerminalCallback to the terminal. That callback stores the final result through
 * storeTransaction. The terminal repository's transaction-running flag is set true before a
 * terminal run and set false again in onSuccess and onFailure, so every terminal path must end in
 * one of those two.
 */
package com.melbetix.storyouspay.model.checkout

import android.content.Context
import android.os.SystemClock
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.toPrice
import com.melbetix.storyouspay.features.deviceBoard.logAsync
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.paymentTransactionHistory.toTransaction
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TransactionData
import com.melbetix.storyouspay.model.terminal.helpers.PaymentData
import com.melbetix.storyouspay.model.terminal.helpers.ResumableTerminalPayment
import com.melbetix.storyouspay.scheduling.tasks.StatisticsTask
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory
import com.melbetix.storyouspay.utils.FiscalUtils
import com.melbetix.transactions.domain.TransactionsRepository
import cz.obroria.blueterm.TransactionOut
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Launches its own coroutines (used by resumePayment), gets repositories from repProvider, and
 * gets the transactions repository lazily through Koin.
 */
class CardPaymentExecutor(listener: ExecutionCallbacks, private val ctx: Context,
                          repProvider: IRepositoryProvider = ctx.getRepProvider()): BasePaymentExecutor(listener), KoinComponent, CoroutineScope by CoroutineProviderScope() {
    private val appStateRepo = repProvider.appState
    private val printRepo = repProvider.print
    private val deviceConfigRepo = repProvider.deviceConfig
    private val terminalRepo = repProvider.terminal
    private val paymentRepo = repProvider.payment
    private val transactionsRepo: TransactionsRepository by inject()

    /**
     * A getter, so a new tagged logger is built on each use.
     */
    private val timber get() = Timber.tag("Card payment exec")

    override suspend fun executePayment(psContainer: PSContainer?, payData: PayDataStorage,
                                        price: Price, params: Map<String, Boolean>) {
        val terminal = deviceConfigRepo.getTerminal()
        val showTipsDialog = params["showTipsDialog"] == true
        val isUnpaired = Terminal.UNPAIRED_TERMINAL == terminal
        val isZeroPrice = payData.finalPriceWithTips.originValue.compareTo(BigDecimal.ZERO) == 0
        // This parses as (!showTipsDialog && isUnpaired) || isZeroPrice. A zero total succeeds at
        // once on any terminal. An unpaired terminal skips the dialog only when showTipsDialog is
        // absent or false; with it true, the tips dialog still runs.
        if (!showTipsDialog && isUnpaired || isZeroPrice) {
            onSuccess(psContainer, payData)
            return
        }
        // Tips are not entered here when the payment data asks to hide them for card payments or
        // when the terminal collects them itself.
        val hideTips = payData.hideTipsWithCardPayment || deviceConfigRepo.getTipsInTerminal()
        showTipsCalculatorDialog(terminal, psContainer, payData, hideTips)
    }

    override fun resumePayment(container: PSContainer?, payData: PayDataStorage, price: Price) {
        // Runs in this executor's own scope, so the caller does not wait for it. Every branch
        // below resets resumeInProgress.
        launch {
            val terminal = deviceConfigRepo.getTerminal()
            val helper = terminal.helper
            // Only ResumableTerminalPayment helpers can rejoin a running transaction. For any
            // other helper, the stored payment state is dropped.
            if (helper !is ResumableTerminalPayment) {
                val type = terminal.credentials.type
                timber.e("Can not resume payment of session ${container?.paymentSessionCode}, terminal type is: $type")
                CrashlyticsUtil.logException("Resume failed, terminal type is $type")
                paymentRepo.clearState()
                appStateRepo.resumeInProgress = false
                return@launch
            }

            // A null terminalTransaction throws at the !! below. It ends up in onFailure and
            // counts as not resumed.
            val isResumed = runCatching {
                val transactionId = payData.terminalTransaction!!.transactionId
                val callback = PayOnTerminalCallback(this@CardPaymentExecutor, transactionId,
                    ctx, container, payData, terminal) { transactionOut, lastState ->
                    storeTransaction(terminal, transactionOut, payData, lastState, transactionId)
                }
                helper.resumePayment(transactionId, callback, ctx)
            }.onSuccess {isResumed ->
                if (isResumed && !helper.isInstantResume) {
                    terminalRepo.setTransactionRunning(true)
                    onUserInteractionNeeded(OPEN_TERMINAL_PROGRESS_DIALOG, null)
                }
                timber.i("Resume payment - isResumed: $isResumed")
            }.onFailure {
                timber.e(it, "Can not resume payment of session ${container?.paymentSessionCode}")
                CrashlyticsUtil.logException(it)
            }
            // Covers both a false result and a thrown exception, so no stale payment state is left
            // behind.
            if (!isResumed.getOrDefault(false)) {
                paymentRepo.clearState()
            }
            appStateRepo.resumeInProgress = false
        }
    }

    private suspend fun showTipsCalculatorDialog(terminal: Terminal, psc: PSContainer?, payData: PayDataStorage, hideTips: Boolean) {
        if (!hideTips) {
            val callbacks: ExecutionProgressCallbacks = object : ExecutionProgressCallbacks {
                override fun onSuccess(vararg data: Any?) {
                    // The third value passed back by the calculator is the chosen tips Price. Its
                    // origin value replaces payData.tips before the payment starts.
                    val tipsPrice = data[2] as Price
                    payData.tips = tipsPrice.originValue
                    startTerminalPayment(terminal, psc, payData)
                }

                override fun onCancel() {
                    // A cancel that arrives after the execution already finished is ignored, so no
                    // second result is reported.
                    if (!mExecutionFinished) {
                        timber.w("Cancelling payment due to tips dialog onCancel")
                        onFailure(psc, payData, PAYMENT_CANCELED_BY_USER)
                    }
                }

                // Intentionally empty: a calculator failure reports nothing.
                override fun onFailure() {}
            }
            // Tips already set above zero preload the calculator with the total including tips;
            // otherwise a zero price is passed.
            val price = if (payData.tips > BigDecimal.ZERO) payData.finalPriceWithTips else null
            onUserInteractionNeeded(OPEN_TERMINAL_CALCULATOR, callbacks,
                    payData.finalPrice,
                    price ?: Price.getZero(),
                    false
            )
        } else {
            // Without the calculator, a total of zero or more goes straight to the terminal. A
            // negative total shows a toast on the main dispatcher and fails with reason 6.
            if (payData.finalPriceWithTips.originValue >= BigDecimal.ZERO) {
                startTerminalPayment(terminal, psc, payData)
            } else {
                withContext(getProvider().main) {
                    Toaster.showShort(ctx, R.string.negative_card_payment_error)
                }
                onFailure(psc, payData, 6)
            }
        }
    }

    private fun startTerminalPayment(terminal: Terminal, psc: PSContainer?, payData: PayDataStorage) {
        // An unpaired terminal has nothing to charge, so the open calculator is closed and the
        // payment succeeds.
        if (terminal == Terminal.UNPAIRED_TERMINAL) {
            onUserInteractionNeeded(DISMISS_TERMINAL_CALCULATOR, null)
            onSuccess(psc, payData)
        } else {
            // Elapsed-realtime start, used by storeTransaction to report how long the payment
            // took.
            val startTime = SystemClock.elapsedRealtime()
            terminalRepo.setTransactionRunning(true)
            // Without a bill id on the payment data, the next readable bill id from the print
            // repository is used for the invoice number.
            val invoiceNumber = FiscalUtils.generateInvoiceNumber(payData.billId
                ?: printRepo.billIdentificationSPC.nextReadableBillId)
            val transactionInfo = TerminalTransactionInfo(
                    TerminalTransactionInfo.generateTransId(ctx), TerminalTransactionInfo.PAYMENT_STARTED,
                    payData.finalPriceWithTips.value,
                    invoice = invoiceNumber)
            payData.terminalTransaction = transactionInfo //set now since synchronous storeTransaction below needs payData with TX info
            // Saves the payment data, which now holds the transaction info, with progress 0.
            paymentRepo.setPaymentProgressState(payData, 0)

            sendDataRequest(PaymentContainerRequestFactory.createTerminalTransactionRequest(transactionInfo))

            if (FeatureFlagging.shouldUseExtendedMemoryLogging()) {
                timber.d(StatisticsTask.createMemoryLog(ctx))
            }

            // Records the transaction in its PAYMENT_STARTED state before the terminal is called.
            // No TransactionOut exists yet, and no start time is passed, so no duration is logged.
            storeTransaction(terminal, null, payData, transactionInfo.state, transactionInfo.transactionId)

            val transactionId = transactionInfo.transactionId
            // Stores the terminal's final outcome under the same transaction id. It also passes
            // startTime, so only this record includes a duration.
            val callback = PayOnTerminalCallback(this, transactionId, ctx, psc, payData, terminal) { transactionOut, lastState ->
                storeTransaction(terminal, transactionOut, payData, lastState, transactionInfo.transactionId, startTime)
            }
            // Amounts go to the terminal as origin values, with the tips included in the total.
            // The currency code comes from that same total.
            val paymentData = PaymentData(
                payData.finalPriceWithTips.originValue, transactionInfo.transactionId,
                payData.tips.toPrice().originValue,
                invoiceNumber.toString(),
                payData.finalPriceWithTips.currency.code
            )
            terminal.payWithTerminal(paymentData, callback, ctx)
        }
    }

    /**
     * Clears the running flag after the base class has reported success.
     */
    override fun onSuccess(container: PSContainer?, payData: PayDataStorage) {
        super.onSuccess(container, payData)
        terminalRepo.setTransactionRunning(false)
    }

    /**
     * Clears the running flag after the base class has reported the failure.
     */
    override fun onFailure(container: PSContainer?, payData: PayDataStorage, reason: Int) {
        super.onFailure(container, payData, reason)
        terminalRepo.setTransactionRunning(false)
    }

    private fun storeTransaction(terminal: Terminal,
        transactionOut: TransactionOut?, payData: PayDataStorage, state: Int, transactionId: String, timeStarted: Long? = null
    ) {
        // The TransactionOut may be null (the first, started record). Its transactionData is used
        // only when it is a TransactionData.
        val transaction = transactionOut.toTransaction(payData, terminal, transactionOut?.let { (it.transactionData as? TransactionData) }, state, transactionId)
        // Saving to history depends on the terminal supporting it. The JSON log and analytics
        // event below run in every case.
        if (terminal.transactionHistorySupported) {
            timber.i("Storing transaction: %s with state %d", transactionId, state)
            transactionsRepo.addTransactionAndDeleteOldAsync(transaction)
        }
        transaction.toJson().run {
            logAsync("Transaction:Result", "New transaction: $this")
        }
        FirebaseAnalyticsManager.logEvent("terminal_transaction") {
            putString("terminal_type", terminal.credentials.type)
            putInt("transaction_state", transaction.state)
            putDouble("price", transaction.amount.toDouble())
            putString("currency", transaction.currency)
            // Present only for the final record of a payment started here. Example: started at 10
            // 000 ms and stored at 52 500 ms gives 42 500 ms.
            timeStarted?.let {
                (SystemClock.elapsedRealtime() - timeStarted).apply {
                    timber.i("Terminal payment duration: $this ms")
                    putLong("transaction_duration", this)
                }
            }
        }
    }
}
