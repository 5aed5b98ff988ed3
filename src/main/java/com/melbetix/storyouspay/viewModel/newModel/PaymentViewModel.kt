/*
 * Lets screens build and pay the active order. Changes to ordering items go through a
 * PaymentController built from the repository provider and data service. Reads return the active
 * session repository's LiveData directly. VAT choices come from the desk looked up by id. Menu
 * detail checks run as coroutines in a main scope, which is cancelled when the model is cleared.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.services.model.PaymentController
import com.melbetix.storyouspay.structures.OrderingItemList
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PaymentViewModel(
    application: Application,
) : AndroidViewModel(application), CoroutineScope by MainScope() {

    private val activePSCRepository = getRepProvider(application).activePSC

    private val appStateRepository = getRepProvider(application).appState

    private val deskRepository = getRepProvider(application).desk

    /**
     * Most ordering-list edits go through this controller, and the errors it reports are exposed
     * by getErrorMessage.
     */
    private val paymentController =
        PaymentController(getRepProvider(application), getDataService(application))

    internal val menuRepository = getRepProvider(application).menu

    fun addOrderingItem(item: OrderedItem, dontAppendVariablePriceName: Boolean = false) {
        paymentController.addOrderingItem(item, dontAppendVariablePriceName)
        // In PAYING sale mode, an added item is also finished for paying right after it is added,
        // so the add must come first.
        if (appStateRepository.currentSaleMode.value == SubSaleFragment.SaleMode.PAYING) {
            paymentController.finishOrderingItemForPaying(item)
        }
    }

    /**
     * Bypasses the controller and replaces the whole ordering list with a new OrderingItemList.
     * Because this assigns a LiveData value, it must run on the main thread.
     */
    fun updateOrderingItems(orderedItems: List<OrderedItem>) {
        activePSCRepository.orderingItems.value = OrderingItemList(orderedItems)
    }

    fun removeOrderingItem(position: Int, item: OrderedItem) {
        paymentController.removeOrderingItem(position, item)
    }

    fun updateOrderingItem(position: Int, item: OrderedItem) {
        paymentController.updateOrderingItem(position, item)
    }

    fun updateOrderingItem(position: Int, item: OrderedItem, toPosition: Int) {
        paymentController.updateOrderingItem(position, item, toPosition)
    }

    fun getErrorMessage(): LiveData<Int> {
        return paymentController.errorMessage
    }

    fun getOrderingItems(): LiveData<OrderingItemList> = activePSCRepository.orderingItems

    fun hasItemsToPay(): Boolean {
        // A null active session counts as false here, so only the pending ordering list is
        // checked.
        return activePSCRepository.getActivePSCValue()?.hasItemsToPay() == true || activePSCRepository.getOrderingItemsValue().containsPaymentItems()
    }

    fun getActivePSC(): LiveData<PSContainer?> = activePSCRepository.activePSC

    fun getLastOrderedItem(): OrderedItem? {
        return activePSCRepository.lastOrderedItem
    }

    fun isOrdering(): Boolean {
        return !activePSCRepository.getOrderingItemsValue().isEmpty()
    }

    fun getAccountPrice(): Price {
        return activePSCRepository.getAccountPrice()
    }

    /**
     * A null id returns null without querying the desk repository.
     */
    fun getDesk(deskId: String?): Desk? {
        if (deskId != null) {
            return deskRepository.getDeskByDeskId(deskId)
        }
        return null
    }

    /**
     * Returns the desk's forceVat only when it is set and changeVat() is true. An unknown desk or
     * a null id gives null.
     */
    fun getForcedVat(deskId: String?): Vat? {
        val desk = getDesk(deskId)
        desk?.let {
            val forcedVat = it.forceVat
            if (forcedVat != null && it.changeVat()) {
                return forcedVat
            }
        }
        return null
    }

    /**
     * If a desk forces a VAT, the result is that single VAT; otherwise it is every entry of
     * PayOptions.vats. The emptiness check only tests whether a forced VAT was added.
     */
    fun getVatChoices(deskId: String?): List<Vat> {
        val vats: MutableList<Vat> = ArrayList()
        val forcedVat: Vat? = getForcedVat(deskId)
        if (forcedVat != null) {
            vats.add(forcedVat)
        }
        if (vats.isEmpty()) {
            vats.addAll(PayOptions.vats)
        }
        return vats
    }

    fun moveItemToBill(paymentItem: PaymentItem, quantity: BigDecimal) {
        // A zero or negative quantity does nothing, and so does a missing active session.
        // Otherwise a clone set to that quantity is moved, not the passed item itself.
        if (quantity > BigDecimal.ZERO) {
            getActivePSC().value?.moveItemToBill(
                paymentItem.clone().setQuantity(
                    quantity
                )
            )
        }
    }

    // A long click always opens the detail; otherwise only items with required additions do.
    fun shouldOpenDetailDialogOnCLick(item: MenuItem, longClick: Boolean, callback: (result: Boolean) -> Unit) {
        // launch dispatches on the main scope, so the callback runs after this method returns
        // rather than inline.
        launch {
            if (longClick) {
                callback.invoke(true)
            } else {
                val itemId = item.itemId
                callback.invoke(menuRepository.hasRequiredAdditions(itemId))
            }
        }
    }

    fun createPaymentItem(menuItem: MenuItem): PaymentItem{
        return paymentController.createPaymentItemForActivePS(menuItem)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops pending detail checks from calling back after the model is
        // cleared.
        cancel()
    }
}
