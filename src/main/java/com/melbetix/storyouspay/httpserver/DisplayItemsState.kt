package com.melbetix.storyouspay.httpserver

import com.melbetix.httpserver.customerdisplay.TipsOption
import com.melbetix.storyouspay.features.checkout.CheckoutViewModule
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.storyouspay.structures.PaymentItemList
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Prices the customer display shows for the active session: its items, the checkout discount and
 * the tips computed from the discounted price.
 */
class DisplayItemsState(
    activePSC: PSContainer?,
    orderingItems: OrderingItemList,
    private val checkoutData: CheckoutViewModule
) {
    /** Ordering items not yet sent come first, then the accepted items of the active session. */
    val paymentItemList: PaymentItemList = PaymentItemList(
        orderingItems.filter { it.type == OrderedItem.Type.PAYMENT_ITEM }.map { it as PaymentItem } +
            (activePSC?.getViewPaymentSession(false)?.acceptedItems ?: listOf())
    )

    val totalPrice: Price get() = paymentItemList.sumPrice

    val discountPrice: Price get() = checkoutData.discountValue.getDiscountPrice(totalPrice)

    private val discountedPrice: Price get() = totalPrice.subtract(discountPrice)

    val finalPrice: Price get() = discountedPrice.add(checkoutData.tipsValue.second)

    fun getDisplayTips(percents: List<Double>): List<TipsOption> = percents.map { percent ->
        val price = getTipsPrice(percent)
        TipsOption(percent, price.originValue, price.formattedPrice(), checkoutData.tipsValue.first == percent)
    }

    /** Recomputes the amount of the selected tips against the current discounted price. */
    fun updateTips() {
        val percent = checkoutData.tipsValue.first
        checkoutData.setTips(percent, getTipsPrice(percent).originValue)
    }

    private fun getTipsPrice(percent: Double): Price = discountedPrice.let {
        Price(
            it.originValue.multiply(BigDecimal.valueOf(percent)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP),
            it.currency
        )
    }
}
