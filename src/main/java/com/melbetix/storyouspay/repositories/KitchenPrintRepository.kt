/*
 * Keeps the list of bills shown on the kitchen screen, saved in preferences and mirrored in a
 * volatile field and a LiveData. Every change goes through updateKitchenScreenBills, which writes
 * preferences first, then the field, then posts to observers, and the public mutators are
 * synchronized on the instance. Removing a bill moves it into a capped history list that is also
 * stored in preferences. A cancel print subtracts each item's quantity from the bills that share
 * its payment session code, then saves the list again.
 */
package com.melbetix.storyouspay.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.storyouspay.httpserver.KitchenScreenBill
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.sharedPreferences.DefaultSPC

class KitchenPrintRepository(private val preferences: DefaultSPC) {

    private val _kitchenScreenPrints = MutableLiveData<List<KitchenScreenBill>>()

    @Volatile
    private var currentBills: List<KitchenScreenBill> = emptyList()

    /**
     * Not cached: each read and write goes straight to preferences.
     */
    private var history: List<KitchenScreenBill>
        get() = preferences.kitchenScreenHistory
        set(value) {
            preferences.kitchenScreenHistory = value
        }

    init {
        loadFromLocal()
    }

    private fun loadFromLocal() {
        // postValue applies the value on the main thread later, so right after construction
        // the LiveData value can still be empty.
        currentBills = preferences.kitchenScreenBills ?: emptyList()
        _kitchenScreenPrints.postValue(currentBills)
    }

    /**
     * Exposes the mutable LiveData as read-only so callers cannot post to it.
     */
    val kitchenScreenPrints get() = _kitchenScreenPrints as LiveData<List<KitchenScreenBill>>

    /**
     * Reads the field, not the LiveData, so the value is current even before a posted update has
     * reached the main thread.
     */
    val kitchenScreenPrintsValue get() = currentBills

    val printsHistory get() = history

    fun getKitchenScreenPrint(id: String) : KitchenScreenBill? = currentBills.find { it.id == id }

    @Synchronized
    fun clearKitchenScreenPrint() {
        updateKitchenScreenBills(emptyList())
    }

    @Synchronized
    fun addKitchenScreenPrint(printId: String, billData: PrintableBill) {
        KitchenScreenBill(printId, billData).run bill@{
            kitchenScreenPrintsValue.run {
                // A bill equal to one already present is not appended, but the list is still saved
                // and posted.
                val newValue = if (!contains(this@bill)) this + this@bill else this
                updateKitchenScreenBills(newValue)
            }
        }
    }

    @Synchronized
    private fun updateKitchenScreenBills(newList: List<KitchenScreenBill>) {
        preferences.kitchenScreenBills = newList
        currentBills = newList
        _kitchenScreenPrints.postValue(newList)
    }

    @Synchronized
    fun removeKitchenScreenBill(id: String) : List<KitchenScreenBill>? {
        val kitchenScreenBills = currentBills
        kitchenScreenBills.find { it.id == id }?.let {
            // Appends the removed bill and keeps only the newest KEEP_HISTORY_SIZE entries, so
            // with 100 stored the oldest one is dropped.
            history = (history + it).takeLast(KEEP_HISTORY_SIZE)
            updateKitchenScreenBills(kitchenScreenBills - it)
        }
        // Returns the list as it was before removal.
        return kitchenScreenBills
    }

    @Synchronized
    fun addKitchenCancelPrint(data: PrintableBill) {
        // A cancel print without a payment session code is ignored.
        val paymentCode : String = data.paymentSessionCode ?: return
        data.items.forEach {
            cancelKitchenItem(it, paymentCode)
        }
        // Saves the same list again so that whatever state the bills now hold after cancelItem is
        // persisted and re-posted.
        updateKitchenScreenBills(currentBills)
    }

    private fun cancelKitchenItem(item: PrintableBillItem, paymentCode: String) {
        var quantityToCancel = item.quantity
        val kitchenBills = currentBills
        for (bill in kitchenBills.filter { it.billData.paymentSessionCode == paymentCode }) {
            val printedQuantity = bill.cancelItem(item, quantityToCancel)
            // cancelItem's return value is subtracted from what is left: cancelling 3 when the
            // first bill gives back 2 leaves 1 for the next matching bill.
            quantityToCancel -= printedQuantity
            if (quantityToCancel <= 0)
                break
        }
    }

    companion object {
        const val KEEP_HISTORY_SIZE = 100 // amount of kitchen screen bills to be kept in history
    }
}
