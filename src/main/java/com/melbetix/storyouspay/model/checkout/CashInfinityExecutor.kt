/*
 * Runs a cash payment on a networked cash machine and reports progress, errors and change through
 * the BasePaymentExecutor callbacks. executePayment refuses the call if an earlier machine job is
 * still active or no manager could be built. Otherwise it starts doPayment on a Main-dispatcher
 * coroutine and keeps that job in cashMachineJob. doPayment opens a progress dialog and collects
 * the machine's transaction flow, sending each event to the progress, error or success handler. It
 * closes the dialog once the flow completes, and a successful payment appends its change records
 * to the PayDataStorage.
 */
package com.melbetix.storyouspay.model.checkout

import android.content.Context

import com.melbetix.cashinfinitylib.CI
import com.melbetix.cashinfinitylib.CashInfinityManager
import com.melbetix.cashinfinitylib.ForeignCurrencySettings
import com.melbetix.cashinfinitylib.R
import com.melbetix.cashinfinitylib.SuccessExtra
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.externalDevice.CashMachine
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.offlineConn.model.CashChange
import com.melbetix.storyouspay.print.BillCreator

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class CashInfinityExecutor(
    private val context: Context,
    listener: BasePaymentExecutor.ExecutionCallbacks,
    cashMachine: CashMachine
) : BasePaymentExecutor(listener) {
    /**
     * A getter rather than a stored value, because a Timber tag applies only to the next log call
     * and must be set again each time.
     */
    private val timber get() = Timber.tag("Cash infinity")

    /**
     * Holds the running transaction; executePayment checks isActive on it to refuse a second
     * payment while the machine is still busy.
     */
    private var cashMachineJob: Job? = null
    /**
     * Built once per executor from the machine's address and credentials; the result can be null,
     * which executePayment reports as a credentials error instead of starting a transaction.
     */
    private val cashMachineManager = CashInfinityManager.Builder(
        cashMachineUrl = cashMachine.address,
        username = cashMachine.username,
        password = cashMachine.password,
        localCurrencyDecimals = PayOptions.defaultCurrency.currency.cashRounding
    ).build(context.applicationContext)

    /**
     * Returns as soon as the job is launched and does not wait for the machine; the outcome
     * arrives later through onSuccess or onFailure from the handlers below.
     */
    override suspend fun executePayment(
        psContainer: PSContainer?,
        payData: PayDataStorage,
        price: Price,
        params: Map<String, Boolean>
    ) {
        // Both refusal branches show the error message with a delay of 0 and then report
        // CASH_MACHINE_ERROR as a failure.
        if(cashMachineJob?.isActive == true) {
            onUserInteractionNeeded(
                CASH_MACHINE_ERROR,
                null,
                context.getString(R.string.ci_error_busy_by_other),
                "",
                0
            )
            onFailure(psContainer, payData, CASH_MACHINE_ERROR)
            return
        } else if (cashMachineManager == null) {
            onUserInteractionNeeded(
                CASH_MACHINE_ERROR,
                null,
                context.getString(R.string.ci_error_credentials),
                "",
                0
            )
            onFailure(psContainer, payData, CASH_MACHINE_ERROR)
            return
        }

        // The scope is created on the spot and not tied to any lifecycle; only the returned Job is
        // kept, for the busy check.
        cashMachineJob = CoroutineScope(Dispatchers.Main).launch {
            doPayment(psContainer, payData, cashMachineManager)
        }
    }

    suspend fun doPayment(
        psContainer: PSContainer?,
        payData: PayDataStorage,
        cashMachineManager: CashInfinityManager
    ) {
        // compareTo is used instead of equals so that a zero of any scale, such as 0.00, counts as
        // zero; such a total succeeds without contacting the machine or opening the dialog.
        if (payData.finalPriceWithTips.originValue.compareTo(BigDecimal.ZERO) == 0) {
            timber.i("Nothing to pay - payment success")
            onSuccess(psContainer, payData)
            return
        }

        val merchant = context.repProvider.placeInfo.merchant
        val foreignCurrencySettings = getForeignCurrencySettings(merchant?.countryCode)

        // The dialog opens before the transaction starts so that its cancel button can reach the
        // machine while the flow is still being collected.
        showProgressDialog(cashMachineManager)
        cashMachineManager.cashTransaction(
            amount = payData.finalPriceWithTips.roundPrice.centValueLong,
            foreignCurrencySettings = foreignCurrencySettings
        ).collect { ci ->
            when (ci) {
                is CI.Progress -> handleProgress(ci, payData, foreignCurrencySettings)
                is CI.Result.Error -> handleError(ci, psContainer, payData)
                is CI.Result.Success -> {
                    handleSuccess(ci, psContainer, payData, foreignCurrencySettings)
                }
            }
        }
        // Reached only after the flow completes, so the dialog stays open across every progress
        // event and the final result.
        closeProgressDialog()
    }

    /**
     * Returns null when the feature flag is off or the country is not listed; CZ merchants get EUR
     * and SK merchants get CZK, both with 2 decimals, and exchangeRate is passed through
     * unchanged.
     */
    private fun getForeignCurrencySettings(
        countryCode: String?,
        exchangeRate: String = "-1"
    ): ForeignCurrencySettings? {
        if (!FeatureFlagging.isEnabled("cashMachineAllowForeignCurrency")) {
            return null
        }

        return when (countryCode) {
            "CZ" -> ForeignCurrencySettings("EUR", exchangeRate, 2)
            "SK" -> ForeignCurrencySettings("CZK", exchangeRate, 2)
            else -> null
        }
    }

    private fun handleSuccess(
        success: CI.Result.Success,
        psContainer: PSContainer?,
        payData: PayDataStorage,
        foreignCurrencySettings: ForeignCurrencySettings?
    ) {
        // A change shortage still counts as a successful payment, but it gets a message comparing
        // the requested amount, the collected amount (local plus converted foreign) and the
        // shortage, and that message is also printed as a ticket.
        val successMessage = when (val extra = success.extra) {
            is SuccessExtra.ChangeShortage -> {
                val title = context.getString(R.string.ci_error_change_shortage)
                val requested = Price(success.requestedAmount).formattedPrice()
                val inCollected = Price(success.paidLocalCurrency.add(success.paidForeignCurrencyConverted)).formattedPrice()
                val shortage = Price(extra.amount).formattedPrice()
                val message = context.getString(
                    R.string.ci_error_change_shortage_amount, requested, inCollected, shortage
                )
                printTicket(title, message)
                title to message
            }
            null -> null
        }

        // The shortage notice uses RESULT_SUCCESS_EXTRA_DELAY; a plain success shows nothing here.
        successMessage?.let { (title, message) ->
            onUserInteractionNeeded(
                CASH_MACHINE_ERROR,
                null,
                title,
                message,
                RESULT_SUCCESS_EXTRA_DELAY
            )
        }

        // Appends instead of replacing, so change records already stored on the same
        // PayDataStorage are kept.
        payData.cashChanges = (payData.cashChanges ?: emptyList()) + getCashChanges(
            success,
            foreignCurrencySettings
        )
        timber.i("Cash machine payment success: ${payData.cashChanges}")
        onSuccess(psContainer, payData)
    }

    /**
     * Builds the change records as income/outcome pairs; the change is always expressed in the
     * default currency.
     */
    private fun getCashChanges(
        success: CI.Result.Success,
        foreignCurrencySettings: ForeignCurrencySettings?
    ): List<CashChange> {
        // Local-only case, for example requested 100 and paid 150 locally, gives one record with
        // income 150 and outcome 50.
        if (foreignCurrencySettings == null || success.paidForeignCurrency.compareTo(BigDecimal.ZERO) == 0) {
            val change = success.paidLocalCurrency.subtract(success.requestedAmount)
            return listOf(
                CashChange(
                    incomeCurrencyCode = PayOptions.defaultCurrency.code,
                    incomeAmount = success.paidLocalCurrency,
                    outcomeCurrencyCode = PayOptions.defaultCurrency.code,
                    outcomeAmount = change
                )
            )
        }

        // Mixed case, for example requested 100, local 20 and foreign converted 90, gives change
        // 100 + 10 - 100... rather 20 + 90 - 100 = 10, attached to the foreign income record.
        val changeAmountInOriginalCurrency = success
            .paidLocalCurrency
            .add(success.paidForeignCurrencyConverted)
            .subtract(success.requestedAmount)
        val changes = mutableListOf<CashChange>()

        changes.add(
            CashChange(
                incomeCurrencyCode = foreignCurrencySettings.currencyCode,
                incomeAmount = success.paidForeignCurrency,
                outcomeCurrencyCode = PayOptions.defaultCurrency.code,
                outcomeAmount = changeAmountInOriginalCurrency
            )
        )

        // The local part is recorded separately with outcome 0 because all change is already
        // booked on the foreign record; it is skipped when nothing was paid locally.
        if (success.paidLocalCurrency.compareTo(BigDecimal.ZERO) != 0) {
            changes.add(
                CashChange(
                    incomeCurrencyCode = PayOptions.defaultCurrency.code,
                    incomeAmount = success.paidLocalCurrency,
                    outcomeCurrencyCode = PayOptions.defaultCurrency.code,
                    outcomeAmount = BigDecimal.ZERO
                )
            )
        }

        return changes
    }

    private fun handleProgress(
        progress: CI.Progress,
        payData: PayDataStorage,
        foreignCurrencySettings: ForeignCurrencySettings?
    ) {
        // The gif flag and the foreign-currency hint apply only while the machine waits for a
        // deposit.
        val gif = progress is CI.Progress.WaitingForDeposit
        var message = context.getString(progress.description)
        if (gif && foreignCurrencySettings != null) {
            message += "\n" + context.getString(
                R.string.ci_foreign_accept, foreignCurrencySettings.currencySymbol
            )
        }
        // A negative total marks a cash-out, for example -50 gives isCashOut true, so the dialog
        // can show the operation as a payout.
        val isCashOut = payData.finalPriceWithTips.originValue < BigDecimal.ZERO
        timber.i("Cash machine progress: $message, gif: $gif, isCashout: $isCashOut")
        onUserInteractionNeeded(CASH_MACHINE_PAYMENT_DIALOG_UPDATE, null, message, gif, isCashOut)
    }

    private fun handleError(
        error: CI.Result.Error,
        psContainer: PSContainer?,
        payData: PayDataStorage
    ) {
        var message = context.getString(error.description)

        // For a cancellation with change shortage, the message is rebuilt with the amounts already
        // paid in; the foreign part ", amount code" is added only when paidForeignCurrency is
        // non-null, and a ticket is printed.
        if (error is CI.Result.Error.CancelChangeShortage) {
            val title = context.getString(R.string.ci_error_cancel)
            val localCurrency = Price(error.paidLocalCurrency).formattedPrice()
            val foreignCurrency =
                error.paidForeignCurrency?.let { ", $it ${error.foreignCurrencyCode}" }.orEmpty()
            message = context.getString(error.description, localCurrency + foreignCurrency)
            printTicket(title, message)
        }

        timber.e("Cash machine payment failed. Error:${error::class.simpleName} Reason: $message")

        // Failure is reported before the error dialog, which uses RESULT_ERROR_DELAY (0).
        onFailure(psContainer, payData, CASH_MACHINE_ERROR)
        onUserInteractionNeeded(
            CASH_MACHINE_ERROR,
            null,
            context.getString(com.melbetix.storyouspay.R.string.cash_machine_dialog_error_title),
            message,
            RESULT_ERROR_DELAY
        )
    }

    private fun showProgressDialog(cashMachine: CashInfinityManager) {
        onUserInteractionNeeded(
            CASH_MACHINE_PAYMENT_DIALOG_OPEN,
            object : ExecutionProgressCallbacks {
                override fun onSuccess(vararg data: Any?) {}
                override fun onFailure() {}
                override fun onCancel() {
                    // Cancellation runs in its own IO coroutine, not in cashMachineJob, so it can
                    // reach the machine while the payment coroutine is suspended on the flow.
                    CoroutineScope(Dispatchers.IO).launch { cancelPayment(cashMachine) }
                }
            }
        )

    }

    private fun closeProgressDialog() {
        onUserInteractionNeeded(CASH_MACHINE_PAYMENT_DIALOG_CLOSE, null)
    }

    private suspend fun cancelPayment(cashMachine: CashInfinityManager) {
        // runCatching keeps a failed cancel request from throwing out of the dialog callback; the
        // failure is only logged.
        runCatching { cashMachine.cancelCashIn() }
            .onSuccess { timber.i("Cancel called") }
            .onFailure { timber.e(it, "Cancel failed") }
    }

    private fun printTicket(title: String, message: String) {
        // Wraps title and message into a printable bill and sends it to the bill container's print
        // queue.
        val bill = BillCreator.createPrintableMessage(title, message)
        context.dataService.billContainer.printMessage(bill, true, null, null)
    }

    companion object {
        /**
         * Delays passed as the last argument of onUserInteractionNeeded for result dialogs; errors
         * use 0 and shortage notices use 3000.
         */
        private const val RESULT_ERROR_DELAY = 0
        private const val RESULT_SUCCESS_EXTRA_DELAY = 3000
    }
}
