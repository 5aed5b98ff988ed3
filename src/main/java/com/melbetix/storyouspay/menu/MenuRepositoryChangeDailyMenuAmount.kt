/*
 * Adjusts a cart item's remaining daily-menu amount in two places: the legacy in-memory category
 * tree and the menu controller. The legacy copy is only touched when useMenuApiOnlyForAdditions is
 * set; the controller is always updated.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.utils.negateIf

//MARK: cart
suspend fun MenuRepository.changeDailyMenuAmount(item: PaymentItem, increase: Boolean) {
    // The change is item.quantity passed through negateIf with !increase, so the sign depends on
    // increase.
    item.quantity.negateIf(!increase).also { changeAmount ->
        //TODO this does not affect lastQuantities
        if (useMenuApiOnlyForAdditions) {
            // Items that are missing or fail isValidDailyMenuItem are skipped silently.
            findMenuItemToUpdate(item.itemId)?.takeIf { it.isValidDailyMenuItem }
                ?.also {
                    it.amount += changeAmount.toDouble()
                    // The item was changed in place, so posting the same list back makes observers
                    // see the new amount.
                    legacyLiveMenuCategories.postValue(legacyLiveMenuCategories.value)
                }
        }
        menuController.modifyRemainingAmount(item.itemId, changeAmount.toDouble())
    }
}
