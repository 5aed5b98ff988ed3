/*
 * Opens the checkout dialog for a payment session container by emitting an "openCheckoutDialog"
 * event to the root view model, together with a PayDataStorage. The first overload does the most
 * work. It waits for the payment container to finish the session update, returns bill items and
 * moves the items to pay onto the bill, then builds the pay data. The other two overloads skip
 * those steps and use the bill items or pay data the caller supplies. All work runs in coroutines
 * launched on this object's own scope.
 */
package com.melbetix.storyouspay.services.model

import android.content.Context

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.delivery.common.repositories.DeliveryRepository
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.viewModel.MainViewModelService
import com.melbetix.viewmodel.events.ViewModelEvent

import java.math.BigDecimal

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DefaultPaymentSessionActions(context: Context) : PaymentSessionActions,
    CoroutineScope by CoroutineProviderScope(), KoinComponent {

    /**
     * Koin resolves this delegate lazily, on first access inside a launched coroutine.
     */
    private val viewModelService: MainViewModelService by inject()
    private val dataService: DataService = context.dataService
    private val activePSCRepository: ActivePSCRepository = context.repProvider.activePSC
    private val appStateRepository: AppStateRepository = context.repProvider.appState
    private val printRepository: PrintRepository = context.repProvider.print
    private val deliveryRepository: DeliveryRepository = context.repProvider.delivery

    override fun openCheckoutDialog(
        selectedPaymentMethod: PaymentMethod,
        longClick: Boolean
    ) {
        // The call returns at once and the event is emitted later, so callers cannot assume the
        // dialog is already open when this returns.
        launch {
            // With no active container the whole request is dropped silently.
            val container = activePSCRepository.getActivePSCValue() ?: return@launch
            // The ordering update must be acknowledged before items are moved to the bill, because
            // moving relies on the ordering items that remain afterwards.
            finishOrdering()
            // Only the PAYING sale mode asks the container to notify listeners about the changed
            // bill items.
            val notifyDataSetChange =
                appStateRepository.currentSaleMode.value == SubSaleFragment.SaleMode.PAYING
            val list = moveItemsToPayment(container, notifyDataSetChange)
            val storage = preparePayDataForPayment(container, list)
            viewModelService.rootViewModel.emit(
                ViewModelEvent(
                    "openCheckoutDialog",
                    container,
                    storage
                )
                    .addParam(
                        "preselectPaymentMethod",
                        selectedPaymentMethod
                    )
                    .addParam("preselectPaymentLongClick", longClick)
            )
        }
    }

    override fun openCheckoutDialog(
        psc: PSContainer,
        billItems: PaymentItemList
    ) {
        launch {
            viewModelService.rootViewModel.emit(
                ViewModelEvent(
                    "openCheckoutDialog",
                    psc,
                    preparePayDataForPayment(psc, billItems)
                )
            )
        }
    }

    override fun openCheckoutDialog(
        psc: PSContainer,
        payData: PayDataStorage
    ) {
        launch {
            viewModelService.rootViewModel.emit(
                ViewModelEvent(
                    "openCheckoutDialog",
                    psc,
                    payData
                )
            )
        }
    }

    private fun moveItemsToPayment(
        activePsc: PSContainer,
        notifyDataSetChange: Boolean
    ): PaymentItemList {
        // Moving the bill items back first means each opening builds the bill from the current
        // ordering items, not from whatever an earlier attempt left there.
        activePsc.moveAllItemsBackFromBill(false)
        val itemsToPay: PaymentItemList =
            activePsc.getItemsToPay(activePSCRepository.getOrderingItemsValue().toList())
        activePsc.moveItemsToBill(itemsToPay.values, notifyDataSetChange)
        return itemsToPay
    }

    private suspend fun preparePayDataForPayment(
        activePSC: PSContainer,
        billItems: PaymentItemList
    ): PayDataStorage {
        val paymentSession = activePSC.paymentSession
        // A delivery order is looked up only when the session carries an order id, and the
        // repository call runs on the IO dispatcher.
        val order = paymentSession.orderProviderInfo?.orderId?.let {
            withContext(provider.io) {
                deliveryRepository.getOrder(it)
            }
        }
        val psCode: String = activePSC.paymentSessionCode
        val storage = PayDataStorage(psCode)
        // Without an order, tips and discount keep the defaults PayDataStorage was created with.
        if (order != null) {
            // A missing tip or discount on the order becomes zero, so a null from the delivery
            // data never reaches the storage.
            storage.tips = order.tipWithVat ?: BigDecimal.ZERO
            storage.discount = order.discountWithVat?.let { Price(it) } ?: Price.getZero()
        }
        storage.billItems = billItems
        storage.billId = printRepository.billIdentificationSPC.nextReadableBillId
        storage.tableIdentifier = activePSC.deskCode
        return storage
    }

    // Suspends until the payment container has answered the session update request
    private suspend fun finishOrdering() {
        suspendCoroutine<Unit> { cont ->
            val request =
                DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE)
            // The ordering items are pulled from the repository and sent with the active
            // container, so the payment container applies them in the FINISH_PS_UPDATE step.
            request.setParam("orderingItems", activePSCRepository.pullOrderingItems())
            request.setParam("psc", activePSCRepository.getActivePSCValue())
            request.setParam("doNotRecycleSession", false)
            request.setViewResponseHandler(object : ViewModelResponseHandler<Any?, Any?>() {
                override fun onResponse(success: Any?, fail: Any?) {
                    // The coroutine resumes whether success or fail is set, so a failed update
                    // still opens checkout. If the handler is never called, the coroutine stays
                    // suspended. Calling it twice would make resume throw IllegalStateException.
                    cont.resume(Unit)
                }
            })
            dataService.paymentContainer.receiveRequest(request)
        }
    }
}
