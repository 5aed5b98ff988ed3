/*
 * Turns delivery-platform order events into payment sessions and payments. When an order is
 * confirmed and the place has auto-confirm on, it picks a desk and creates a payment session
 * container. It waits until that container shows in the live list, then converts the order's items
 * and finishes the session update. Bons are printed per printer after that. For a dispatched order
 * that is already paid, or a session whose order cannot be found, it fills a PayDataStorage from
 * the session and sends a pay request through the data service provider.
 */
package com.melbetix.storyouspay.delivery

import androidx.lifecycle.asFlow
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.delivery.common.api.DeliveryItem
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.storyouspay.features.checkout.FillPayDataUseCase
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.menu.MenuItemFinderFactory
import com.melbetix.storyouspay.menu.pairItems
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider
import com.melbetix.storyouspay.print.PrintUtils
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.utils.filterEmoji

import java.math.BigDecimal

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DeliveryOrderObserver(
    private val repositoryProvider: IRepositoryProvider,
    private val dataServiceProvider: IDataServiceProvider
) : CoroutineScope by CoroutineProviderScope() {

    companion object {
        /**
         * Upper bound on the characters of the session name that generatePSName builds.
         */
        const val MAX_PS_NAME_LENGTH = 20
    }

    /**
     * Does nothing when no place info is configured or auto-confirm is off.
     */
    suspend fun onDeliveryOrderConfirmed(order: DeliveryOrder) {
        val placeInfo = DeliveryConfiguration.placeInfo
        if (placeInfo != null && placeInfo.autoConfirmEnabled) {
            createPaymentSessionForOrder(order)
        }
    }

    /**
     * The pay request is sent only when a container's session carries this order id and the order
     * is marked already paid; unmatched or unpaid orders send nothing.
     */
    fun onDeliveryOrderDispatch(order: DeliveryOrder) {
        dataServiceProvider.paymentContainer.containers.find {
            it.paymentSession.orderProviderInfo?.orderId == order.orderId
        }.let {
            if (order.alreadyPaid) {
                it
            } else {
                null
            }
        }?.let {
            PaymentContainerRequestFactory.createPayPaymentRequest(it, preparePayDataForPayment(it, order))!!
        }?.let {
            dataServiceProvider.sendRequest(it)
        }
    }

    /**
     * No order is passed, so the pay data gets zero discount and zero tips.
     */
    fun onDeliveryOrderNotFound(session: PSContainer) {
        PaymentContainerRequestFactory.createPayPaymentRequest(session, preparePayDataForPayment(session))!!
            .let { dataServiceProvider.sendRequest(it) }
    }

    /**
     * Takes every item the session still has to pay and moves it onto the bill, changing the
     * container before the request is sent. The final price is the container price minus the
     * discount, with tips stored apart: price 20.00 and discount 3.00 give 17.00.
     */
    private fun preparePayDataForPayment(activePSC: PSContainer, order: DeliveryOrder? = null): PayDataStorage {
        val storage = PayDataStorage(activePSC.paymentSessionCode)
        val discount = order?.discountWithVat?.let { Price(it) } ?: Price.getZero()
        storage.discount = discount
        storage.tips = order?.tipWithVat ?: BigDecimal.ZERO
        // Refreshes the VAT rates of the items before they become the bill items.
        activePSC.getItemsToPay(null).also { FillPayDataUseCase.setNowValidVats(it) }.let { storage.billItems = it }
        activePSC.moveItemsToBill(storage.billItems.values, false)
        storage.billId = repositoryProvider.print.billIdentificationSPC.nextReadableBillId
        storage.tableIdentifier = activePSC.paymentSession.deskCode
        storage.printType = PayDataStorage.PrintType.PRINT_TYPE_FISCAL
        storage.finalPrice = activePSC.price.subtract(discount)
        storage.paymentMethod = PayOptions.getMethodByCode(activePSC.paymentSession.predefinedPaymentCode)
        storage.waiter = repositoryProvider.auth.activeUser.value?.getWaiterName()

        return storage
    }

    /**
     * Each item and its additions are paired with menu entries through the factory. An
     * addition-main item comes back wrapped with its additions as one AdditionsPaymentItem.
     * Otherwise a burger with two sauces yields [burger, sauce, sauce, divider], and a lone item
     * yields just itself.
     */
    internal suspend fun toPaymentItems(orderItem: DeliveryItem, factory: MenuItemFinderFactory): List<OrderedItem> {
        val item = orderItem.toPaymentItem()
        val additions = orderItem.additions?.map {
            it.toPaymentItem(item)
        }.orEmpty()
        pairItems(additions + item, factory)

        if (item.isAdditionMain) {
            return listOf(AdditionsPaymentItem(item, PaymentItemList(additions)))
        }

        if (additions.isEmpty()) {
            return listOf(item)
        }
        return listOf(item) + additions + PaymentDivider()
    }

    private suspend fun createPaymentSessionForOrder(order: DeliveryOrder) {
        // A missing desk id, or an id not found in the database, both fall back to the provider's
        // default desk.
        val desk = if (order.desk?.deskId == null) {
            // default desk for the order provider
            findDeskForOrderProvider(order.provider)
        } else {
            withContext(provider.IO) { repositoryProvider.desk.getDeskFromDb(order.desk?.deskId) } ?: findDeskForOrderProvider(order.provider)
        }

        // Already-paid orders pass "alreadyPaid" as the third argument, others pass null.
        val container = dataServiceProvider.paymentContainer.createPSC(
            desk,
            null,
            if (order.alreadyPaid) "alreadyPaid" else null,
            order.toDeliveryInfo(),
            order.toOrderProviderInfo(),
            true,
            false
        )
        // createPSC lists the session on the main thread; it must be listed before the finished
        // update's answer looks it up.
        dataServiceProvider.paymentContainer.containersLive.asFlow().first { container in it }

        val factory = MenuItemFinderFactory(repositoryProvider.menu)

        // coroutineScope returns only after its async child finishes, so the items are converted
        // one after another in order; awaitAll then gets finished results.
        val items = order.items
                .map { coroutineScope { async { toPaymentItems(it, factory) } } }
                .awaitAll()
                .flatten()
        // Suspends until the payment container answers, so bons are printed only after the session
        // is finished.
        dataServiceProvider.paymentContainer.finishUpdate(container, generatePSName(order), OrderingItemList(items), false)
        // Groups the ordered items by printer name according to the print rules for this desk.
        PrintUtils.splitItemsForPrinters(repositoryProvider.print.printRules, OrderingItemList(items), desk)
                .also { printBon(container, it) }
    }

    // Suspends until the payment container has handled the finish request.
    private suspend fun PaymentContainer.finishUpdate(
        psc: PSContainer,
        psName: String,
        orderingItemList: OrderingItemList,
        allowBonPrint: Boolean
    ) = suspendCancellableCoroutine<Unit> { cont ->
        val request = DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE).apply {
            setParam("psc", psc)
            setParam("paymentName", psName)
            setParam("orderingItems", orderingItemList)
            setParam("allowBonPrints", allowBonPrint)
            // Resumes on any answer, success or fail alike; the result is not checked.
            setViewResponseHandler(object : ViewModelResponseHandler<Any, Any>() {
                override fun onResponse(success: Any?, fail: Any?) {
                    cont.resume(Unit)
                }
            })
        }
        // The request goes straight to finishPSUpdate on this container, not through sendRequest.
        finishPSUpdate(request)
    }

    /**
     * Name plus a space plus the address, emoji removed, then cut to at most 20 characters. "Ann
     * Lee" and "Long Park Road 15" make 25 characters, cut to "Ann Lee Long Park Ro". coerceAtMost
     * keeps shorter names whole.
     */
    fun generatePSName(order: DeliveryOrder): String {
        val rawName = (order.customer.name + " " + (order.customer.deliveryAddress ?: ""))
                .filterEmoji()

        return rawName.substring(0, MAX_PS_NAME_LENGTH.coerceAtMost(rawName.length))
    }

    /**
     * One delivery bon per printer, signed with the active user's full name or an empty string.
     */
    private fun printBon(psc: PSContainer, itemsForBonPrint: Map<String, List<OrderedItem>>) {
        itemsForBonPrint.forEach { (printerName, items) ->
            dataServiceProvider.billContainer.printDeliveryBon(
                    psc.paymentSession,
                    items,
                    repositoryProvider.auth.activeUser.value?.fullName.orEmpty(),
                    printerName)
        }
    }

    /**
     * Maps the provider code to a desk type; a null or unknown provider uses type 10.
     */
    private fun findDeskForOrderProvider(provider: String?) = when (provider) {
        "dj" -> repositoryProvider.desk.getDeskByType(2)
        "wolt" -> repositoryProvider.desk.getDeskByType(4)
        "deliveryHero" -> repositoryProvider.desk.getDeskByType(14)
        "deliverect" -> repositoryProvider.desk.getDeskByType(12)
        "ubereats" -> repositoryProvider.desk.getDeskByType(11)
        else -> repositoryProvider.desk.getDeskByType(10)
    }

}
