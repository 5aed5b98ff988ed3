/*
 * Wraps a main PaymentItem and its addition items so that they act as one payment item. State and
 * online changes go to the wrapper and to each addition. On-the-house changes and the addition
 * reference also go to the wrapped item. Quantity goes to the wrapper and to each addition, scaled
 * by that addition's count. The price is derived from the additions on top of the base price and
 * cannot be set from outside. getItems and flatten expose the parts as separate items.
 */
package com.melbetix.storyouspay.model.paymentSession

import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.structures.PaymentItemList
import java.math.BigDecimal

class AdditionsPaymentItem(private val wrappedItem: PaymentItem, val additionItems: PaymentItemList) : PaymentItem(wrappedItem) {

    override val mainItem: PaymentItem get() = wrappedItem

    override fun getItems(): Collection<PaymentItem> = mutableListOf(PaymentItem(this))
            .apply { addAll(additionItems) }

    override fun flatten(): List<PaymentItem> = super.flatten() + wrappedItem + additionItems

    override fun setState(state: Int) {
        super.setState(state)
        additionItems.values.forEach { it.state = state }
    }

    override fun setOnline(online: Boolean) {
        super.setOnline(online)
        additionItems.values.forEach { it.isOnline = online }
    }

    override fun clone() = AdditionsPaymentItem(PaymentItem(this), additionItems.clone())

    /**
     * Starts from the base price and adds each addition's price.getTotalPrice for its
     * countPerMainItem, using 1.0 when the reference or the count is null.
     */
    override fun getPrice() = additionItems
            .fold(super.getPrice()) { acc, item ->
                acc.add(item.price.getTotalPrice(item.getAdditionReference()?.countPerMainItem?.toDouble() ?: 1.0))
            }

    override fun makeOnTheHouse(suffix: String?) {
        wrappedItem.makeOnTheHouse(suffix)
        additionItems.values.forEach { it.makeOnTheHouse(suffix) }
        // The mOnTheHouse flag keeps the title suffix and the zero price from being applied twice,
        // while the parts are still forwarded on every call.
        if (!mOnTheHouse) {
            setTitle(title, " - $suffix")
            price = Price.getZero()
            invalidateGeneratedPsItemCode()
            mOnTheHouse = true
        }
    }

    override fun resetOnTheHouse() {
        wrappedItem.resetOnTheHouse()
        additionItems.values.forEach { it.resetOnTheHouse() }
        if (mOnTheHouse) {
            setTitle(menuItem?.title)
            price = menuItem?.price?.clone()
            invalidateGeneratedPsItemCode()
            mOnTheHouse = false
        }
    }

    override fun setQuantity(quantity: BigDecimal): PaymentItem {
        super.setQuantity(quantity)
        for (i in additionItems) {
            // The sign of the count is dropped, so main quantity 2 with count -3 gives an addition
            // quantity of 6; with no count, the addition takes the main quantity.
            val baseQuantity = i.getAdditionReference()?.countPerMainItem?.toBigDecimal()?.abs() ?: BigDecimal.ONE
            i.setQuantity(quantity.multiply(baseQuantity))
        }
        return this
    }

    override fun setPrice(price: Price?) {
        // Ignored, the price is computed from the items
    }

    override fun setAdditionReference(additionReference: AdditionReference?) {
        super.setAdditionReference(additionReference)
        // The reference is mirrored onto the wrapped item so that both report the same addition.
        wrappedItem.additionReference = additionReference
    }


}
