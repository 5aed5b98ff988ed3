/*
 * Finishes a payment session after the payment outcome is known. On failure it only unlocks the
 * bill items. On success it may first persist a split-bill part through the checkouts repository.
 * If the session container still exists, it then sends a pay request and suspends until the
 * response handler resumes it, and only after that runs the caller's callback. Response handling
 * applies loyalty on a background coroutine, dispatches delivery, and emits navigation and dialog
 * events to the lazily resolved root view model.
 */
package com.melbetix.storyouspay.services.model

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.checkout.toSplitBillData
import com.melbetix.storyouspay.delivery.dispatchAsync
import com.melbetix.storyouspay.features.loyalty.Loyalty
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.splitBill.SplitBillData
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.viewModel.MainViewModelService
import com.melbetix.viewmodel.events.ViewModelEvent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Service responsible for finalizing successful or failed payment.
 */
class PaymentFinalizer(
    private val context: Context,
    repositoryProvider: IRepositoryProvider,
    private val dataService: DataService
) : CoroutineScope, KoinComponent {

    /**
     * Backs coroutineContext, so the launch in applyLoyaltyStamp runs in this provider's scope
     * rather than the caller's.
     */
    private val coroutineProviderScope = CoroutineProviderScope()

    /**
     * Resolved through Koin on first emit, so MainViewModelService must be registered before any
     * response arrives.
     */
    private val vmTree by lazy {
        get<MainViewModelService>().rootViewModel
    }
    private val activePscRepo by lazy { repositoryProvider.activePSC }
    private val checkoutsRepository by lazy { repositoryProvider.checkouts }

    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext


    /**
     * Unlocks items that are locked for payment if payment session still exists
     */
    suspend fun onPaymentFailed(payData: PayDataStorage) = coroutineScope {
        with(payData) {
            // When the session no longer exists getPsContainer yields null and nothing is
            // unlocked.
            getPsContainer(this@PaymentFinalizer.context)?.unlockBillItems()
        }
    }

    /**
     * Persists split bill payment if needed, sends pay request when the payment session still exists
     * and then calls [afterSuccess]
     */
    suspend fun onPaymentSuccess(payData: PayDataStorage, afterSuccess: () -> Unit) {
        // A non-null paymentBillId returns here, so nothing is persisted or sent and afterSuccess
        // is never called.
        if (payData.paymentBillId != null) {
            return
        }

        val splitBillData = if (payData.isSplitPart) {
            // A persistence failure is logged and becomes null, so the pay request is still sent,
            // but a failed response then unlocks items and shows an error instead of closing the
            // bill.
            runCatching {
                Timber.i("Persisting split bill data id: ${payData.paymentId}")
                checkoutsRepository.addPayment(payData).toSplitBillData()
            }.onFailure {
                Timber.e(it, "Failed to persist split bill payment")
                CrashlyticsUtil.logException("Failed to persist split bill payment: ${it.message}")
            }.getOrNull()
        } else null

        val psContainer = payData.getPsContainer(context).also {
            if (it == null) {
                Timber.e("Can not finalize payment because session %s already not exists.", payData.paymentSessionCode)
            }
        }

        if (psContainer != null) {
            sendPaymentRequest(psContainer, payData, splitBillData)
        }

        // Runs whether or not the session existed, but only after sendPaymentRequest has resumed.
        afterSuccess()
    }

    /**
     * Sends pay request and suspends until its response is handled
     */
    private suspend fun sendPaymentRequest(psContainer: PSContainer, payData: PayDataStorage, splitBillData : SplitBillData?) {
        // Resumes only from one of the two handler callbacks, so the caller stays suspended if
        // neither is ever invoked.
        suspendCoroutine { continuation ->
            val paymentRequest = PaymentContainerRequestFactory.createPayPaymentRequest(psContainer, payData)
            paymentRequest.viewResponseHandler = object : ViewModelResponseHandler<Any, Any>() {
                override fun onSuccessResponse(data: Any?) {
                    // Loyalty is launched asynchronously, so a slow or failing loyalty call does
                    // not hold back the continuation.
                    applyLoyaltyStamp(payData)
                    // The empty lambda discards the dispatch result.
                    DeliveryConfiguration.deliveryModel.dispatchAsync(psContainer.paymentSession.getOrderProviderInfo()) { }
                    closeBillIfAllPaid(psContainer)
                    continuation.resume(Unit)
                }

                override fun onFailResponse(data: Any?) {
                    super.onFailResponse(data)
                    // Split bill payment closes the bill, otherwise items are unlocked and an error is shown
                    if (splitBillData != null) {
                        closeBillIfAllPaid(psContainer)
                    } else {
                        // Looks the container up again instead of reusing psContainer, so items
                        // stay locked if the session disappeared meanwhile.
                        payData.getPsContainer(this@PaymentFinalizer.context)?.unlockBillItems()
                        Toaster.showLong(this@PaymentFinalizer.context, R.string.cashless_error_other)
                    }
                    continuation.resume(Unit)
                }
            }
            // Sent after the handler is attached so the response is routed to it.
            dataService.sendRequest(paymentRequest)
        }
    }

    private fun applyLoyaltyStamp(payData: PayDataStorage) {
        payData.payLoyaltyData?.let { loyaltyToAdd ->
            launch(getProvider().io) {
                try {
                    // Any throwable is only logged, so a loyalty failure never affects the payment
                    // outcome.
                    Loyalty(context)?.applyLoyalty(loyaltyToAdd.customerId, payData.calculateTotalPrice())
                } catch (e: Throwable) {
                    Timber.e(e, "Failed to apply loyalty ${payData.payLoyaltyData}.")
                }
            }
        }
    }

    /**
     * Closes POS screen or opens menu if all orders are paid. Also hides payment dialog from POS by emitting
     * closeCheckoutDialog event to main view model
     */
    private fun closeBillIfAllPaid(psContainer: PSContainer?) {
        // A null container or one with unpaid items skips the navigation events, but the checkout
        // dialog close event below is emitted in every case.
        if (psContainer != null && psContainer.allItemsOnBill()) {
            vmTree.emit(ViewModelEvent("moveToSaleMode").setData(SubSaleFragment.SaleMode.ORDERING))
            if (psContainer.isFastOrder) {
                vmTree.emit(ViewModelEvent("openMenu"))
            } else {
                vmTree.emit(ViewModelEvent("finishOrdering").addParam("closeIfEmpty", true))
                // Clearing the active session happens only for non-fast orders. Fast orders keep
                // it and reopen the menu.
                activePscRepo.setActivePSC(null)
            }
        }
        //Close checkout dialog after a delay for the customer display
        vmTree.emit(ViewModelEvent("closeCheckoutDialog").addParam("customerDisplayDelay", 5000L))
    }

}
