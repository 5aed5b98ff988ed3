/*
 * Holds the payment in progress as a pair of pay data and an integer state in a StateFlow,
 * mirrored to preferences. On construction, initJob restores a saved pair, links its items to the
 * menu and publishes it. setPaymentProgressState and clearState write the flow and preferences
 * together, so the stored copy follows each change. The cashless payment and invoice-number calls
 * are suspend functions that switch to the IO dispatcher and call services obtained from
 * ApiProvider.
 */
package com.melbetix.storyouspay.repositories

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.ApiService
import com.melbetix.storyouspay.api.CashlessPaymentService
import com.melbetix.storyouspay.api.model.CashlessPaymentRequest
import com.melbetix.storyouspay.api.model.CashlessPaymentResponse
import com.melbetix.storyouspay.api.model.GenerateInvoiceNumberRequestBody
import com.melbetix.storyouspay.api.model.GenerateInvoiceNumberResponse
import com.melbetix.storyouspay.menu.MenuItemFinderFactory
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.menu.pairItems
import com.melbetix.storyouspay.model.Merchant
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.paymentProcess.isRunning
import com.melbetix.storyouspay.paymentProcess.STATE_RUNNING
import com.melbetix.storyouspay.sharedPreferences.PaymentProgressSPC
import com.melbetix.storyouspay.utils.AsyncInit
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class PaymentRepository(
    private val sharedPreferences: PaymentProgressSPC,
    private val menuRepository: MenuRepository,
) :
    AsyncInit,
    CoroutineScope by CoroutineProviderScope() {

    private val _paymentProgressFlow = MutableStateFlow<Pair<PayDataStorage, Int>?>(null)
    /**
     * These are providers rather than services, and they are invoked at each call to get the
     * service instance.
     */
    private val cashlessService: () -> CashlessPaymentService = ApiProvider.instance.get(CashlessPaymentService::class)
    private val apiService: () -> ApiService = ApiProvider.instance.get(ApiService::class)

    val paymentProgressFlow = _paymentProgressFlow.asStateFlow()
    /**
     * Set by initJob and reset by clearState; callers can only read it.
     */
    var isRunningPaymentFromStart = false
        private set

    override val initJob: Job = launch {
        // If a state was set before this job ran, it is kept and the saved one is not restored
        // over it.
        if (_paymentProgressFlow.value != null) return@launch
        sharedPreferences.paymentProgress?.let { (payData, startState) ->
            payData.isResume = true
            MenuItemFinderFactory(menuRepository).let { finderFactory ->
                pairItems(payData.orderingItems.filterIsInstance<PaymentItem>(), finderFactory)
                pairItems(payData.billItems.values, finderFactory)
            }
            setPaymentProgressState(payData, startState)
            // True only when the restored state is STATE_RUNNING. clearState resets it.
            isRunningPaymentFromStart = startState == STATE_RUNNING
        }
    }


    fun getPaymentProgress(): Pair<PayDataStorage, Int>? {
        return _paymentProgressFlow.value
    }

    fun isPaymentRunning(): Boolean {
        return getPaymentProgress().isRunning()
    }

    fun isCardPayment(): Boolean {
        // Returns false when there is no progress or no payment method.
        return getPaymentProgress()?.first?.paymentMethod?.isPayableByCard() ?: false
    }

    suspend fun doCashlessPayment(
        cardId: String,
        price: BigDecimal,
        merchantAllianceId: String,
    ): CashlessPaymentResponse =
        withContext(getProvider().io) {
            CashlessPaymentRequest(
                cardId = cardId,
                externalId = UUID.randomUUID().toString(),
                price = price,
            ).run {
                cashlessService().paysyPay(merchantAllianceId, this)
            }
        }

    suspend fun generateInvoiceNumber(
        merchant: Merchant,
        body: GenerateInvoiceNumberRequestBody,
    ): GenerateInvoiceNumberResponse =
        withContext(getProvider().io) {
            apiService().generateInvoiceNumber(merchant.countryCode, merchant.ico, body)
        }

    fun setPaymentProgressState(payData: PayDataStorage, state: Int) {
        // The first state of a payment logs the whole pay data, while later states log only a
        // short summary plus the flow's subscriber count.
        if (_paymentProgressFlow.value == null)
            Timber.tag("Payment progress").i("New payment id=%s. %s", payData.paymentId, payData)
        else
            Timber.tag("Payment progress")
                .i(
                    "New state %s of payment id=%s (split:%b,bill:%b,subscriptions:%d).",
                    state,
                    payData.paymentId,
                    payData.isSplitPart,
                    payData.paymentBillId != null,
                    _paymentProgressFlow.subscriptionCount.value,
                )
        // The in-memory flow is updated before preferences, so collectors see the state even if
        // the later write fails.
        _paymentProgressFlow.value = payData to state
        sharedPreferences.paymentProgress = payData to state
    }

    fun clearState() {
        Timber.tag("Payment progress").i(
            "Clearing payment state ${Throwable()
                .stackTrace.slice(1..2)
                .map { it.className.replace("""^.+?([^.]+)$""".toRegex(), "$1") + "." + it.methodName + ":" + it.lineNumber }}"
        )
        isRunningPaymentFromStart = false
        // Nulling the flow also lets a later initJob check, or the next setPaymentProgressState,
        // treat the next payment as new.
        _paymentProgressFlow.value = null
        sharedPreferences.paymentProgress = null
    }
}
