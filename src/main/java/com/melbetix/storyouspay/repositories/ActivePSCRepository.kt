package com.melbetix.storyouspay.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.melbetix.commonutils.extensions.onChange
import com.melbetix.storyouspay.features.checkout.CheckoutViewModule
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.storyouspay.structures.PaymentItemList

//TODO merge with PaymentSessionRepository?
class ActivePSCRepository {

    // which payment session the client is working with now
    val activePSC: LiveData<PSContainer?>
        get() = Companion.activePSC

    fun getActivePSCValue(): PSContainer? =
        activePSC.value

    // which order items does the client want to order
    val orderingItems: MutableLiveData<OrderingItemList>
        get() = Companion.orderingItems

    /**
     * Assumes a list is present; orderingItems starts with an empty OrderingItemList.
     */
    fun getOrderingItemsValue(): OrderingItemList =
        orderingItems.value!!

    //identifies last added ordering item to get its id
    val lastOrderedItem: OrderedItem?
        get() = Companion.lastOrderedItem

    //cache for ordering payment items
    var movedItemsCache = PaymentItemList()

    // info about latest state of selected billing data, tip
    val checkoutData: CheckoutViewModule
        get() = checkoutViewModule

    val activeSessionStateLive = MediatorLiveData<Pair<PSContainer, OrderingItemList>>().onChange(
        activePSC, orderingItems
    ) {
        // The lambda yields null while no active session is set.
        activePSC.value?.let {
            Pair(it, orderingItems.value!!)
        }
    }

    fun setActivePSC(psc: PSContainer?) {
        // The last item and checkout data are reset immediately, before the new session is posted.
        Companion.lastOrderedItem = null
        checkoutData.reset(true)
        // postValue is asynchronous, so activePSC.value still holds the previous session right
        // after this call.
        Companion.activePSC.postValue(psc)
    }

    fun setPsUpdated() {
        // Re-emits the items in a new OrderingItemList so observers of orderingItems and
        // activeSessionStateLive run again.
        orderingItems.value = OrderingItemList(getOrderingItemsValue())
    }

    /** drop new value to live data if 'toPosition' is -1
     * move ordering item inside active list to postion 'toPosition'
     * 'item' can have different amount than original item value
     */
    fun updateOrderingItem(position: Int, item: OrderedItem, toPosition: Int) {
        if (toPosition == -1)
            // The list is changed in place and then re-set; setValue must be called on the main
            // thread, as in the other mutators.
            orderingItems.value = orderingItems.value?.also { it[position] = item }
        else
            changeOrderingItemPosition(position, toPosition, item)
    }

    private fun changeOrderingItemPosition(from: Int, to: Int, item: OrderedItem) {
        // Negative targets other than -1 leave the list untouched.
        if (to < 0) return
        orderingItems.value = orderingItems.value?.also {
            // Removal happens before insertion, so 'to' counts positions in the list without the
            // moved item.
            it.superRemove(from)
            it.superAdd(to, item)
        }
    }

    fun removeOrderingItem(position: Int, data: OrderedItem) {
        Companion.lastOrderedItem = null
        orderingItems.value = orderingItems.value?.also {
            it.remove(position, data)
        }
    }

    /**
     * Remembered so its id can be read later; removing or clearing items resets it.
     */
    fun addOrderingItem(item: OrderedItem) {
        Companion.lastOrderedItem = item
        orderingItems.value = orderingItems.value?.also { it.add(item) }
    }

    //drop new value to the position 'position'  of the orderingItemList
    fun changeItemValue(item: PaymentItem, position: Int) {
        orderingItems.value = orderingItems.value?.also { it[position] = item }
    }

    fun clearOrderingItems() {
        Companion.lastOrderedItem = null
        orderingItems.value = OrderingItemList()
    }

    /**
     * Returns the current list and replaces it with an empty one, so items are handed over only
     * once.
     */
    fun pullOrderingItems(): OrderingItemList {
        return orderingItems.value!!.also {
            orderingItems.value = OrderingItemList()
        }
    }

    /**
     * Unsent ordering items plus the active session's price; a missing list or session counts as
     * zero.
     */
    fun getAccountPrice(): Price =
        (orderingItems.value?.totalPrice ?: Price.getZero()).add(activePSC.value?.price ?: Price.getZero())

    /**
     * State lives in the companion, so every instance shares the same active session, ordering
     * items, last item and checkout data.
     */
    companion object {
        private var lastOrderedItem: OrderedItem? = null
        private val activePSC = MutableLiveData<PSContainer?>()
        private val orderingItems = MutableLiveData(OrderingItemList())
        private val checkoutViewModule = CheckoutViewModule()
    }
}
