/*
 * Converts a bill line into a payment item. It prefers a clone of the stored menu item,
 * overwritten with the bill's name, price, measure and VAT, and otherwise builds a new menu item
 * from the bill's own fields.
 */
@file:JvmName("BillsViewModelKt")

package com.melbetix.storyouspay.billOverview

import com.melbetix.bills.api.BillItem
import com.melbetix.menuapi.getIdWithoutPrefix
import com.melbetix.menuapi.translateMeasure
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionVat
import com.melbetix.storyouspay.utils.ObjectIds
import java.math.BigDecimal

suspend fun BillItem.toPaymentItem(menuRepository: MenuRepository): PaymentItem {

    val vat = PayOptions.getVatById(vatId)

    // Changes apply to the clone, not to the looked-up item; a null lookup falls through to the
    // constructor below.
    val item = menuRepository.findMenuItemFromDb(getIdWithoutPrefix(productId))
        ?.clone()?.apply {
            title = this@toPaymentItem.name
            this.price = Price(this@toPaymentItem.price)
            measure = translateMeasure(this@toPaymentItem.measure)
            // An unknown vatId keeps the item's valid transition VAT, and transitionVat mirrors
            // the result.
            this.vat = vat ?: this.getValidTransitionVat()
            transitionVat = this.vat
        }
        ?: MenuItem(
            ObjectIds.decode(getIdWithoutPrefix(productId)),
            getIdWithoutPrefix(productId),
            name,
            Price(this.price),
            0,
            vat,
            vat,
            null,
            translateMeasure(measure),
            emptyList()
        )
    // Quantity is built from amount's string form, so a printed "1.5" becomes exactly 1.5.
    return PaymentItem(item).also { it.quantity = BigDecimal(this.amount.toString()) }
}
