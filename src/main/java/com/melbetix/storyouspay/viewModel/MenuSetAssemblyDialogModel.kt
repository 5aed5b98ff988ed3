/*
 * Backs a dialog where the user fills the sections of a menu set and then orders it. The selection
 * is kept in mSelectedItems as section id mapped to a list of item ids, where a repeated id means
 * a larger quantity. preselectPreviousItems and changeItemCount change that map and notify
 * observers. orderMenuSet splits the selection into one item list per guest, spreads the set price
 * over each list and hands each list to PaymentController as a new MenuSetPaymentItem. An edited
 * set is then removed by emitting a removeAcceptedItem event.
 */
package com.melbetix.storyouspay.viewModel

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.fragments.dialogs.MenuSetAssemblyDialogFragment
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.menu.MenuSet
import com.melbetix.storyouspay.model.menu.MenuSetSection
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem
import com.melbetix.storyouspay.model.paymentSession.MenuSetReference
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.services.model.PaymentController
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.viewmodel.ViewModelObserver
import com.melbetix.viewmodel.events.ViewModelEvent
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MenuSetAssemblyDialogModel(parent: BaseViewModel<out ViewModelObserver<*, *>>, item: PaymentItem) :
    BaseViewModel<MenuSetAssemblyDialogFragment>(parent), CoroutineScope by CoroutineProviderScope() {

    private val paymentController = PaymentController(repos, dataService)
    private var existingPaymentItem : MenuSetPaymentItem? = null
    var menuSet : MenuSet? = null

    private val menuRepository: MenuRepository = repos.menu

    var guestCount: Int = 1
    /**
     * Maps each section id to its selected item ids in selection order. Each id appears once per
     * unit, and its position in the list decides which guest receives it.
     */
    private val mSelectedItems =  HashMap<String, MutableList<String>>()
    /**
     * Taken after the init block runs, so it reflects the selection filled by
     * preselectPreviousItems for an existing set.
     */
    private val mInitialStateHash: Int


    init {
        initDialog(item)
        mInitialStateHash = mSelectedItems.hashCode()
    }

    private fun initDialog(item: PaymentItem) {
        // The item's menuItem must be a MenuSet, or the cast throws. Only a MenuSetPaymentItem is
        // remembered as the existing set and has its old selection loaded.
        menuSet = item.menuItem as MenuSet
        if (item is MenuSetPaymentItem) {
            menuSet = item.menuItem as MenuSet
            existingPaymentItem = item
            preselectPreviousItems(item)
        } else {
            existingPaymentItem = null
        }
    }

    /**
     * True when the dialog was opened from a PaymentItem that is not a MenuSetPaymentItem.
     */
    val isNew: Boolean
        get() = existingPaymentItem == null

    private fun preselectPreviousItems(previousMenuSet: MenuSetPaymentItem) {
        // Groups are matched to sections by name, not id. A group whose name matches no section of
        // menuSet is skipped, and an item with no menuItem is dropped.
        previousMenuSet.getItemsWithSections { id -> repos.menu.getMenuSet(id) }.forEach { (sectionName: String,  itemJsonBlockMap: PaymentItemList) ->
            getSectionByTitle(sectionName)?.let { section ->
                itemJsonBlockMap.values.forEach { it.menuItem?.let { menuItem -> addSelectedItem(section.id, menuItem) } }
            }

        }
    }

    private fun getSectionByTitle(title: String): MenuSetSection? {
        // Returns the first section with that name.
        menuSet?.sections?.firstOrNull { it.name == title }?.let { return it }
        return null
    }

    // Guest i receives the i-th selected item of every section.
    private suspend fun getChosenMenuItems(): List<List<PaymentItem>> {
        val setChosenItems = mutableListOf<MutableList<PaymentItem>>()

        // One list is created per guest up front, so a guest with no selections still gets an
        // empty list.
        repeat(guestCount) {
            setChosenItems.add(mutableListOf())
        }

        menuSet?.let { set ->
            set.sections.forEach { section ->
                val sectionId = section.id
                val items = mSelectedItems[sectionId]
                if (items.isNullOrEmpty()) return@forEach

                // Selections past guestCount are dropped, and guests past the list's end get
                // nothing from this section. With guestCount 2 and [a, b, c], guest 0 gets a,
                // guest 1 gets b, and c is ignored.
                repeat(guestCount) { i ->
                    val itemId = items.getOrNull(i)
                    val menuItem = itemId?.let { getMenuItemForId(it) }
                    menuItem?.let {
                        // The quantity is forced to one, so the remainder that the last item
                        // absorbs in createMenuSetItems is not multiplied.
                        val addedItem = paymentController.createPaymentItemForActivePS(it).setQuantity(BigDecimal.ONE)
                        // Ties the item to its set and section. The instanceId is filled in later
                        // by createMenuSetItems.
                        val reference = MenuSetReference(set.title, set.itemId, sectionId)
                        addedItem.menuSet = reference
                        setChosenItems[i].add(addedItem)
                    }
                }
            }
        }
        return setChosenItems
    }

    fun changeItemCount(sectionId: String, item: MenuItem, count: Int) {
        val items = mSelectedItems[sectionId] ?: emptyList()
        val previousTotalCount = countItem(item, items)

        if (count == previousTotalCount) {
            return
        }

        // Steps the count one unit at a time, and each step notifies observers. Going from 3 to 1
        // removes two ids, and going from 1 to 3 appends two.
        var x = previousTotalCount
        while (count < x) {
            // Removal drops the earliest occurrence of the id, so later selections of this section
            // move to lower guest indexes.
            removeSelectedItem(sectionId, item)
            x--
        }

        while (count > x) {
            addSelectedItem(sectionId, item)
            x++
        }
        notifyDataSetChange()
    }

    private fun countItem(item: MenuItem, sectionItems: List<String>): Int {
        return sectionItems.count { it == item.itemId }
    }

    fun getSelectedItemsForSection(sectionId: String): Map<String, Int> {
        val map = HashMap<String, Int>()
        val selectedItems = mSelectedItems[sectionId] ?: return map
        // For example, [a, b, a] gives {a=2, b=1}.
        selectedItems.forEach { map[it] = map.getOrDefault(it, 0) + 1 }
        return map
    }

    fun getMaxSectionSelectedItemCount(): Double {
        // Gives the size of the largest section list, or 0.0 while no section has a list yet.
        return mSelectedItems.values.maxByOrNull { it.size }?.size?.toDouble() ?: 0.0
    }

    private fun addSelectedItem(sectionId: String, item: MenuItem?) {
        if (item == null) return
        mSelectedItems.getOrPut(sectionId) { mutableListOf() }.add(item.itemId)
        notifyDataSetChange()
    }

    fun getSelectedItemsCount(sectionId: String): Int {
        return mSelectedItems[sectionId]?.size ?: 0
    }

    private fun removeSelectedItem(sectionId: String, item: MenuItem) {
        mSelectedItems[sectionId]?.remove(item.itemId)
        notifyDataSetChange()
    }


    suspend fun getMenuItemForId(itemId: String): MenuItem? {
        return menuRepository.findMenuItemFromDb(itemId)
    }

    fun orderMenuSet() {
        // Only a selection that differs from the starting state re-sends the set.
        val isChanged = mSelectedItems.hashCode() != mInitialStateHash
        if (isChanged) {
            launch {
                val setChosenItems: List<List<PaymentItem>> = getChosenMenuItems()
                for (chosenItems in setChosenItems) {
                    val itemsPrice: Price = sumItemsPrice(chosenItems)
                    // Every quantity here is one, so this is the number of items in the guest's
                    // list.
                    val itemsCount = chosenItems.sumOf { it.quantity }.toDouble()
                    val setPrice: Price = menuSet!!.price
                    // This is the scale factor from item prices to the set price. A zero item sum
                    // makes it infinite or NaN, and createMenuSetItems then splits the set price
                    // evenly using pricePerItem.
                    val priceCoef: Double = setPrice.value / itemsPrice.value
                    val pricePerItem = if (itemsCount > 0)
                        setPrice.divide(itemsCount)
                    else Price.getZero()
                    val itemsList = createMenuSetItems(chosenItems, setPrice, priceCoef, pricePerItem)
                    sendOrderMenuSetEvent(itemsList)
                }
                // Runs only after every new set has been added, so an edited set is added anew
                // before the old one is removed.
                cancelExistingMenuSet()
            }
        } else if (guestCount == 0) {
            cancelExistingMenuSet()
        }
    }

    private fun createMenuSetItems(setChosenItems: List<PaymentItem>, menuSetPrice: Price, priceCoef: Double, pricePerItem: Price): PaymentItemList {
        val itemsList = PaymentItemList()
        var chosenPrice = menuSetPrice
        // One id is made per call, so all items of one guest's set share it, while each guest's
        // set gets its own.
        val menuSetInstanceId = createOrderSetId()
        for (i in setChosenItems.indices) {
            val chosenMenuItem = setChosenItems[i]
            val menuSetReference = checkNotNull(chosenMenuItem.menuSet)
            menuSetReference.instanceId = menuSetInstanceId
            // The usual case scales the item's own price by the coefficient and rounds it. The
            // even split is used when the item prices add up to zero.
            var itemPrice =
                if (priceCoef.isInfinite() || priceCoef.isNaN()) pricePerItem.multiply(chosenMenuItem.quantity.toDouble())
                else chosenMenuItem.price.multiply(priceCoef)?.roundPrice

            // A negative scaled price is clamped to zero.
            if (itemPrice?.value ?: 0.0 < 0.0) itemPrice =  Price.getZero()

            // chosenPrice tracks how much of the set price is still unassigned. The last item
            // takes the remainder, so the items add up to the set price. If rounding turns a set
            // price of 10 over three items priced 1 into 3.33 each, 0.01 remains and the last item
            // becomes 3.34.
            chosenPrice = chosenPrice.subtract(itemPrice?.multiply(chosenMenuItem.quantity.toDouble()))
            if (i == setChosenItems.size - 1) {
                itemPrice = itemPrice?.add(chosenPrice)
            }
            chosenMenuItem.price = itemPrice
            itemsList.add(chosenMenuItem)
        }
        return itemsList
    }

    private fun sendOrderMenuSetEvent(itemsList: PaymentItemList) {
        val menuSetItem = MenuSetPaymentItem(menuSet!!, itemsList)
        paymentController.addOrderingItem(menuSetItem, false)
    }

    private fun cancelExistingMenuSet() {
        existingPaymentItem?.let {
            // The zero-quantity clone is the final state paired with the original in the event. A
            // new set has no existing item, so nothing is emitted.
            val emptyItem = it.clone().setQuantity(BigDecimal.ZERO)
            emit(ViewModelEvent("removeAcceptedItem")
                .addParam("paymentItemOriginal", existingPaymentItem)
                .addParam("paymentItemFinal", emptyItem)
            )
        }
    }

    private fun sumItemsPrice(chosenItems: List<PaymentItem>): Price {
        var price: Price = Price.getZero()
        for (chosenMenuItem in chosenItems) {
            // Adds price times quantity for each item.
            price = price.add(chosenMenuItem.price
                .multiply(chosenMenuItem.quantity
                    .toDouble()))
        }
        return price
    }

    private fun createOrderSetId(): String {
        // Derives a short hexadecimal instance id from the 32-bit hash of a random UUID.
        return Integer.toHexString(UUID.randomUUID().hashCode())
    }
}
