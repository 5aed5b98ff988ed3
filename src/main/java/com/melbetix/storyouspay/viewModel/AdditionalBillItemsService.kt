/*
 * Contract for one kind of extra bill line. The helper checks isApplicable, calls prepareData,
 * then passes the cleaned bill to createItems, and menuItemType marks which items belong to the
 * service.
 */
package com.melbetix.storyouspay.viewModel

import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem

interface AdditionalBillItemsService {
    suspend fun createItems(
        billItems: List<PaymentItem>,
        payData: PayDataStorage
    ): List<PaymentItem>

    @get:MenuItem.ItemType
    val menuItemType: String

    fun isApplicable(psContainer: PSContainer): Boolean
    /**
     * The default preparation clears this service's type from the session bill before new items
     * are created.
     */
    fun prepareData(psContainer: PSContainer) {
        psContainer.removeSpecialItemsFromBill(menuItemType)
    }
}
