/*
 * Manages the active payment session container for the ordering screen. It adds, updates and
 * removes ordering items and numbers the titles of variable-price items. It finishes ordering
 * through a callback-based data service request that it wraps as a suspend call, restoring items
 * when that request fails. It also fetches invoice numbers on the io dispatcher and reports
 * progress or null on failure. The error message LiveData lives in the companion object, so every
 * instance shares it.
 */
package com.melbetix.storyouspay.services.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.DateUtils
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.model.GenerateInvoiceNumberRequestBody
import com.melbetix.storyouspay.api.model.GenerateInvoiceNumberResponse
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.desks.DeskRepository
import com.melbetix.storyouspay.exceptions.MelbetixException
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionTakeawayVat
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.PaymentRepository
import com.melbetix.storyouspay.repositories.PlaceInfoRepository
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.storyouspay.utils.MelbetixLog

import java.io.IOException
import java.util.Calendar

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

class PaymentController(
    repositoryProvider: IRepositoryProvider,
    private val dataServiceProvider: IDataServiceProvider
) : CoroutineScope {

    companion object {
        const val RESULT_ERROR_PSC_LOCKED: Int = 1
        const val RESULT_MESSAGE_SCAN_FAILED: Int = 2
        const val RESULT_ERROR_NO_ACTIVE_PSC: Int = 3

        /**
         * Companion-level, so one value is shared by all controllers and observers see errors
         * posted by any of them.
         */
        private val errorMessageId = MutableLiveData<Int>()
    }

    /**
     * Coroutines started with launch and no dispatcher run in this provider's context, and the
     * network work then switches to io itself.
     */
    private val coroutineProviderScope = CoroutineProviderScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext

    private val activePSCRepository: ActivePSCRepository = repositoryProvider.activePSC
    private val placeInfoRepository: PlaceInfoRepository = repositoryProvider.placeInfo
    private val paymentRepository: PaymentRepository = repositoryProvider.payment
    private val deskRepository: DeskRepository = repositoryProvider.desk

    fun removeOrderingItem(position: Int, item: OrderedItem) {
        activePSCRepository.removeOrderingItem(position, item)
    }

    fun updateOrderingItem(position: Int, item: OrderedItem) {
        activePSCRepository.updateOrderingItem(position, item, -1)
    }

    fun updateOrderingItem(position: Int, item: OrderedItem, toPosition: Int) {
        activePSCRepository.updateOrderingItem(position, item, toPosition)
    }

    // Appends a sequence number to the title when items with the same title already exist.
    private fun appendVariablePricesName(paymentItem: PaymentItem) {
        // Without an active session the title stays unchanged.
        val psc = activePSCRepository.activePSC.value ?: return

        // Matching is by substring, so "Soup" also matches "Soup 2" and "Mushroom Soup". For
        // example, one accepted "Soup" plus one ordering "Soup 2" gives 2 here and below, and the
        // new item becomes "Soup 3".
        var itemsCount = psc.paymentSession.acceptedItems.values
            .filter { it.title.contains(paymentItem.title) }
            .count { it.title.contains(paymentItem.title) }

        // Only PaymentItem entries among the ordering items are counted.
        val orderingItemsValue = activePSCRepository.getOrderingItemsValue()
        itemsCount += orderingItemsValue
            .filterIsInstance<PaymentItem>()
            .filter { it.title.contains(paymentItem.title) }
            .size

        itemsCount += psc.paymentSession.paidItems.values
                .filter { it.title.contains(paymentItem.title) }
                .size
        // With no matches the first item keeps its plain title, so numbering starts at 2 for the
        // second one.
        if (itemsCount > 0) {
            paymentItem.setTitle(paymentItem.title, " ${itemsCount + 1}")
        }
    }

    private fun setErrorMessage(messageId: Int) {
        // postValue can be called from any thread; under LiveData rules, several posts made before
        // the main thread runs may deliver only the last one.
        errorMessageId.postValue(messageId)
    }

    /**
     * The item is dropped silently when there is no active session, and it is refused with
     * RESULT_ERROR_PSC_LOCKED while a payment is running.
     */
    fun addOrderingItem(item: OrderedItem, dontAppendVariablePriceName: Boolean) {
        val psc = activePSCRepository.activePSC.value ?: return
        if (psc.isPaymentInProgress) {
            setErrorMessage(RESULT_ERROR_PSC_LOCKED)
            return
        }

        if (item is PaymentItem && !dontAppendVariablePriceName && item.hasVariablePrice()) {
            appendVariablePricesName(item)
        }

        activePSCRepository.addOrderingItem(item)
    }

    fun finishOrderingItemForPaying(item: OrderedItem) {
        val activePSC = activePSCRepository.getActivePSCValue() ?: return
        // The items are taken before the coroutine starts, and the catch block adds them back if
        // confirming fails.
        val orderingItems = activePSCRepository.pullOrderingItems()

        // This runs on io because finishOrdering suspends until the data service answers, and
        // confirmItemForPaying runs only after that succeeds.
        launch(getProvider().io) {
            try {
                finishOrdering(activePSC, false, false, orderingItems)
                confirmItemForPaying(item)
            } catch (e: MelbetixException) {
                MelbetixLog.get().warn("Could not finish ordering payment items")
                // Repository updates are switched to the main dispatcher.
                withContext(getProvider().main) {
                    orderingItems.forEach { activePSCRepository.addOrderingItem(it) }
                }
                // finishOrdering moved the bill items back and cached them, so they are returned
                // to the bill here on failure.
                activePSC.moveItemsToBill(activePSCRepository.movedItemsCache.values, true)
            }
        }
    }

    private fun confirmItemForPaying(item: OrderedItem) {
        val activePSC = activePSCRepository.getActivePSCValue() ?: return
        // For items that are not PaymentItem nothing is accepted or moved.
        if (item is PaymentItem) {
            item.setState(PaymentItem.ITEM_STATE_ACCEPTED)
            activePSC.moveItemToBill(item)
            activePSC.moveItemsToBill(activePSCRepository.movedItemsCache.values, true)
        }
    }

    suspend fun finishOrdering(
        psc: PSContainer,
        closeIfEmpty: Boolean,
        doNotRecycle: Boolean,
        orderingItems: OrderingItemList
    ) {
        // The bill-moved items are cached before being moved back, so confirmItemForPaying or the
        // failure path can put them on the bill again.
        activePSCRepository.movedItemsCache = psc.billMovedPaymentItems
        psc.moveAllItemsBackFromBill()

        // Nothing is sent when there are no ordering or removed items, unless closeIfEmpty is
        // true, in which case an empty update is still sent.
        if (!closeIfEmpty && orderingItems.isEmpty() && psc.removedItems.isEmpty()) {
           return
        }

        confirmOrderedItems(psc, doNotRecycle, orderingItems)
    }

    private suspend fun confirmOrderedItems(
        psc: PSContainer, doNotRecycle: Boolean, orderingItems: OrderingItemList)
    {
        // Turns the callback-based request into a suspend call. A failed response resumes with
        // MelbetixException, which finishOrderingItemForPaying catches.
        return suspendCoroutine { continuation ->
            val request = (DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE)).apply {
                setParam("psc", psc)
                setParam("orderingItems", orderingItems)
                setParam("doNotRecycleSession", doNotRecycle)
                setViewResponseHandler(object : ViewResponseHandler<Any?, Any?>(null) {
                    override fun onSuccessResponse(response: Any?) {
                        continuation.resume(Unit)
                    }

                    override fun onFailResponse(response: Any?) {
                        continuation.resumeWithException(
                            MelbetixException("Failed to confirm ordering items"))
                    }
                })
            }
            dataServiceProvider.sendRequest(request)
        }
    }

    /**
     * Progress is set to 0 before the request, 1 once invoiceNumber is stored, and -2 on the
     * caught errors. A missing merchant throws IllegalStateException from checkNotNull, so it also
     * ends as -2. Other exception types are not caught.
     */
    fun handleInvoiceNumber(payData: PayDataStorage) = launch {
        try {
            paymentRepository.setPaymentProgressState(payData, 0)
            payData.invoiceNumber = generateInvoiceNumber(payData.paymentId).number
            paymentRepository.setPaymentProgressState(payData, 1)
        } catch (e: IllegalStateException) {
            paymentRepository.setPaymentProgressState(payData, -2)
        } catch (e: HttpException) {
            paymentRepository.setPaymentProgressState(payData, -2)
        } catch (e: IOException) {
            paymentRepository.setPaymentProgressState(payData, -2)
        }
    }

    /**
     * The callback receives the number, or null on the caught errors, and it runs in the
     * controller's context rather than on io.
     */
    fun generateInvoiceNumber(transactionId: String, callback: (String?) -> Unit): Job = launch {
        try {
            callback(generateInvoiceNumber(transactionId).number)
        } catch (e: IllegalStateException) {
            callback(null)
        } catch (e: HttpException) {
            callback(null)
        } catch (e: IOException) {
            callback(null)
        }
    }

    private suspend fun generateInvoiceNumber(transactionId: String): GenerateInvoiceNumberResponse {
        return withContext(getProvider().io) {
            val merchant = checkNotNull(placeInfoRepository.merchant) { "Merchant must be set" }
            // A missing place or a null placeId is sent as an empty string.
            val placeId = when (val place = placeInfoRepository.place) {
                null -> ""
                else -> place.placeId ?: ""
            }
            // The date is the device's current date, formatted with DateUtils.YMD.
            val date = DateUtils.YMD.format(Calendar.getInstance().time)
            val requestBody = GenerateInvoiceNumberRequestBody(
                transactionId,
                placeId,
                date)
            return@withContext paymentRepository.generateInvoiceNumber(merchant, requestBody)
        }
    }

    /**
     * The shared companion value is exposed as read-only LiveData.
     */
    val errorMessage: LiveData<Int>
        get() = errorMessageId

    val orderingItems: LiveData<OrderingItemList>
        get() = activePSCRepository.orderingItems

    fun createPaymentItemForActivePS(menuItem: MenuItem): PaymentItem {
        // Without an active session the item is treated as not takeaway.
        return createPaymentItem(menuItem, activePSCRepository.getActivePSCValue()?.let { psc ->
            deskRepository.isTakeaway(psc.deskId)
        } ?: false)
    }

    fun createPaymentItem(menuItem: MenuItem, isTakeaway: Boolean): PaymentItem {
        return PaymentItem(menuItem).apply {
            // The takeaway VAT replaces the constructor's VAT only when all three conditions hold:
            // a takeaway desk, a takeaway VAT other than Vat.NULL, and takeaway allowed by
            // FunctionConfig. Otherwise the item keeps the VAT that PaymentItem(menuItem) gave it.
            if (isTakeaway && menuItem.getValidTransitionTakeawayVat() != Vat.NULL
                && FunctionConfig.allowTakeaway()
            ) {
                vat = menuItem.getValidTransitionTakeawayVat()
            }
        }
    }
}
