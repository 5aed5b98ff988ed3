package com.melbetix.storyouspay.structures

import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PaymentItem

/**
 * When storing a list of [PaymentItem] this collection will ensure the total price is recalculated each time the collection is changed.
 * [totalPrice] is then immediately available.
 */
class PrecomputedPricePaymentItemList : PaymentItemList() {

    val totalPrice: Price
        get() = _totalPrice

    private var _totalPrice = Price.getZero()

    // Collection change events

    override fun add(paymentItem: PaymentItem?) =
        super.add(paymentItem).also { recalculate() }

    override fun addWithoutCloning(paymentItem: PaymentItem?) =
        super.addWithoutCloning(paymentItem).also { recalculate() }

    override fun addAll(paymentItems: Collection<PaymentItem>?) {
        // Calls super.add per item so recalculate runs once after the loop, not per item; a null
        // collection still recalculates.
        paymentItems?.iterator()?.forEach { super.add(it) }
        recalculate()
    }

    override fun remove(paymentItem: PaymentItem?, count: Double) =
        super.remove(paymentItem, count).also { recalculate() }

    override fun removeAll(paymentItems: Collection<PaymentItem>?) {
        paymentItems?.iterator()?.forEach { super.remove(it) }
        recalculate()
    }

    override fun clone() = PrecomputedPricePaymentItemList().apply {
        addAll(this@PrecomputedPricePaymentItemList.values.map { it.clone() })
    }

    /**
     * Resets the cached total directly instead of summing the now empty list.
     */
    override fun clear() =
        super.clear().also { _totalPrice = Price.getZero() }

    // end of collection change events

    fun recalculate() {
        _totalPrice = sumPrice
    }


}
