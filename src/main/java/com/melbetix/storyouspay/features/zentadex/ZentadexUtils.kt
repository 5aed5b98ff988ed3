/*
 * Registers sales and refund receipts with the Zentadex instance and retries registration for
 * fiscal tasks stored on the server. storeReceipt and storeRefundReceipt turn a bill into
 * Zentadex.InvoiceData through toInvoiceData, call zentadex.storeReceipt on the io dispatcher, and
 * pass the result map or the error to callbacks. sendOfflineDocuments keeps reloading pending
 * tasks, registers each bill as delayed, and uploads a FiscalResult for each task. startup must
 * run first because it assigns the lateinit zentadex. It also cancels any running offline job,
 * which shares the zentadex instance.
 */
package com.melbetix.storyouspay.features.zentadex

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.fiscaltasksapi.FiscalTasksRepository
import com.melbetix.fiscaltasksapi.api.FiscalResult
import com.melbetix.fiscaltasksapi.api.FiscalTasksApi
import com.melbetix.zentadex.Zentadex
import com.melbetix.storyouspay.AppVariant
import com.melbetix.storyouspay.BuildConfig
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.billOverview.BillsRepository
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.FiscalizationProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig
import com.melbetix.storyouspay.model.BillIdentifier
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class ZentadexUtils(private val billsRepository: BillsRepository) : CoroutineScope, FiscalizationProvider {

    private val coroutineProviderScope = CoroutineProviderScope()
    override val coroutineContext get() = coroutineProviderScope.coroutineContext

    private val fiscalTasksRepository = FiscalTasksRepository(
        ApiProvider.getInstance().get(FiscalTasksApi::class)
    )

    /**
     * Assigned only in startup; any receipt call made before that throws
     * UninitializedPropertyAccessException, which the receipt methods report through onFailure.
     */
    lateinit var zentadex: Zentadex
    /**
     * Kept so that a second sendOfflineDocuments call does not start a parallel loop, and so that
     * startup can cancel the loop.
     */
    private var postFiscalizationJob: Job? = null
    private val isAvailable = MutableLiveData(true)

    override fun isAvailable(): LiveData<Boolean> = isAvailable


    override fun storeReceipt(data: PayDataStorage, bill: PrintableBill, onSuccess: (Map<String, String>) -> Unit, onFailure: (Throwable) -> Unit) {
        launch {
            withContext(provider.io) {
                runCatching {
                    // A null result and a refusal by CIS are turned into an exception, which
                    // runCatching reports to onFailure.
                    zentadex.storeReceipt(bill.toInvoiceData(), TimestampUtilWrapper.getDate())!!
                        .also { result -> result["error"]?.let { throw MelbetixException(it) } }
                }
            }.onSuccess {
                // Runs after withContext returns, so both callbacks run in this class's own
                // coroutine context rather than on the io dispatcher.
                onSuccess(it)
            }.onFailure {
                onFailure(it)
            }
        }

    }

    override fun storeRefundReceipt(paymentBill: PaymentBill, isReopen: Boolean, date: Date, onSuccess: (Map<String, String>) -> Unit, onFailure: (Throwable) -> Unit) {
        launch {
            withContext(provider.io) {
                runCatching {
                    // isRefund makes toInvoiceData negate every amount and, for a PaymentBill,
                    // take the number from refundedBillIdentifier.
                    zentadex.storeReceipt(paymentBill.toInvoiceData(isRefund = true), TimestampUtilWrapper.getDate())!!
                        .also { result -> result["error"]?.let { throw MelbetixException(it) } }
                }
            }.onSuccess {
                onSuccess(it)
            }.onFailure {
                onFailure(it)
            }
        }
    }

    /**
     * The lock makes the isActive check and the assignment of the new job one step, so two
     * concurrent callers cannot both start a loop.
     */
    @Synchronized
    override fun sendOfflineDocuments() {
        if (postFiscalizationJob?.isActive == true) return // already running

        postFiscalizationJob = launch(provider.io) {
            while (true) {
                // A failed load counts as an empty list, so any load error ends the loop instead
                // of retrying.
                val list = try {
                    fiscalTasksRepository.loadTasksToFiscalize()
                } catch (e: Throwable) {
                    listOf()
                }
                // The loop ends only when the repository returns no tasks, so tasks that are still
                // pending are loaded and registered again on the next pass.
                if (list.isEmpty()) break // exit loop when all work is done
                try {
                    for ((id, billId, isRefund) in list) {
                        val result = runCatching {
                            val bill = billsRepository.loadPaymentBill(billId)
                            // The bill is sent with isDelayedRegistration set to true. A failure
                            // to load the bill and a failure to store it both give a null result.
                            zentadex.storeReceipt(bill.toInvoiceData(isRefund, true), TimestampUtilWrapper.getDate())
                        }.getOrNull()
                        // Maps each outcome to a task state. Null, from an exception or a null
                        // return, gives 1. A map with an "error" key gives 2 and sends the whole
                        // map. Any other map gives 0 together with its data.
                        val fiscalResult = when {
                            result == null -> FiscalResult(state = 1)
                            result.containsKey("error") -> FiscalResult(state = 2, error = result)
                            else -> FiscalResult(state = 0, data = result)
                        }
                        // Upload failures are ignored for each task separately, so the remaining
                        // tasks in the list are still processed.
                        runCatching { fiscalTasksRepository.uploadFiscalResult(id, fiscalResult) }
                    }
                } catch (e: Throwable) {
                } // some error occurred. retry loop
            }
        }
    }

    private fun PrintableBill.toInvoiceData(isRefund: Boolean = false, isDelayedRegistration: Boolean = false) = this.let {
        val taxDefinitions = taxDefinitions
        val invoiceNumber = getInvoiceNumber(it, isRefund)

        // With the flag on, the bill's own date is used, and a null date throws here. With the
        // flag off, the current time is used.
        val date = (if (FeatureFlagging.isEnabled("crCorrectInvoiceDate")) date else TimestampUtilWrapper.getDate())!!
        // For example, a finalPrice value of 100 gives 100 for a sale and -100 for a refund.
        val totalAmount = finalPrice.value * if (isRefund) -1 else 1
        // Taxes of type PDV or a blank type go to the turnover map, PP goes to the income map, and
        // other types are dropped. Each map is keyed by rate, so a rate of 25 with base 80 on a
        // refund becomes 25.0 to -80.0. If two entries share a rate, toMap keeps the later one.
        val predictableTurnoverMap = taxDefinitions!!.filter { it.key.type == "PDV" || it.key.type.isBlank() }
            .map { it.value.rate.toDouble() to it.value.base.toDouble() * if (isRefund) -1 else 1 }.toMap()
        val predictableIncomeMap = taxDefinitions.filter { it.key.type == "PP" }
            .map { it.value.rate.toDouble() to it.value.base.toDouble() * if (isRefund) -1 else 1 }.toMap()
        val paymentMethod = getZentadexPaymentMethod(paymentMethod)
        Zentadex.InvoiceData(
            invoiceNumber, date, totalAmount, predictableTurnoverMap, predictableIncomeMap, paymentMethod, isDelayedRegistration
        )
    }


    @Throws(MelbetixException::class)
    override suspend fun startup(ctx: Context, config: FiscalConfig) {
        // Stops any running offline job before the zentadex instance is replaced.
        postFiscalizationJob?.cancel()
        val repo = ctx.repProvider
        repo.placeInfo.merchant?.let { merchant ->
            repo.deviceConfig.device?.let {
                val tabId = it.tabletId.toString()
                val zentadexConf = config.hrConfig ?: throw MelbetixException("Missing config.")
                try {
                    // The last argument is true only when the build variant is UNIT_TEST. If
                    // construction fails, the error is shown as a toast and rethrown, and zentadex
                    // keeps its previous value.
                    zentadex = Zentadex(ctx, zentadexConf, tabId, merchant.dicWithoutPrefix, merchant.isVatPayer, AppVariant.UNIT_TEST == BuildConfig.VARIANT)
                } catch (e: Throwable) {
                    Toaster.showShort(ctx, e.message ?: "")
                    throw e
                }
            } ?: throw MelbetixException("Missing tabletId.")
        } ?: throw MelbetixException("Missing merchant")
    }

    /**
     * The order of checks matters: cash is matched first, then any card-payable method, then bank.
     * Everything else becomes Other.
     */
    private fun getZentadexPaymentMethod(paymentMethod: PaymentMethod): Zentadex.PaymentMethod =
        when {
            paymentMethod.code == "cash" -> Zentadex.PaymentMethod.Cash
            paymentMethod.isPayableByCard() -> Zentadex.PaymentMethod.Card
            paymentMethod.code == "bank" -> Zentadex.PaymentMethod.TransactionalAccount
            else -> Zentadex.PaymentMethod.Other
        }

    /**
     * The invoice number is the sequence part of the parsed identifier. Refunds of a PaymentBill
     * use the identifier of the refunded bill, and every other case uses the bill's own
     * identifier.
     */
    private fun getInvoiceNumber(bill: PrintableBill, isRefund: Boolean): String =
        BillIdentifier.fromString(
            when {
                isRefund && bill is PaymentBill -> {
                    bill.refundedBillIdentifier
                }
                else -> {
                    bill.billIdentifier
                }
            }
        ).sequence.toString()
}
