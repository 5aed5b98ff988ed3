/*
 * Adds up container prices and finds inactivity timing across payment sessions, sets each ordered
 * item's VAT to the takeaway or regular rate, and spreads a discount over payment items or
 * printable bill items. Both discount paths share one flow. They round the sum, derive a per-unit
 * rate from the discount amount, cut each cloned item's price by that rate, and track the
 * remainder that rounding leaves. That remainder then goes onto one piece split off a single item.
 */
package com.melbetix.storyouspay.utils

import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.extensions.currencyRound
import com.melbetix.storyouspay.extensions.sumPrice
import com.melbetix.storyouspay.extensions.toPrice
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionTakeawayVat
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionVat
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.structures.OrderingItemList

import java.math.BigDecimal
import java.math.RoundingMode

object PaymentUtils {
    fun getCumulativePrice(containers: List<PSContainer>): Price {
        // An empty list yields Price.getZero().
        return containers.fold(Price.getZero()) { acc, container -> acc.add(container.price) }
    }

    ///Find the maximum time needed for inactivity refresh when multiple sessions are present
    fun getMaxInactivity(containers: List<PSContainer>?): Int {
        // Stays 0 for a null or empty list, so callers get 0 when there are no sessions.
        var res = 0
        if (containers != null) {
            for (container in containers) {
                val info = InactivityInfo(container.paymentSession)
                res = res.coerceAtLeast(info.getInactiveTime())
            }
        }
        return res
    }

    ///Find the earliest fixed time of inactivity refresh among given infos.
    fun getMaxInactivityInfo(infos: List<InactivityInfo>): Pair<Int, Long> {
        // Despite its name, this keeps the info with the earliest positive nextUpdate; (0, 0L) is
        // returned when no info has a positive nextUpdate.
        var maxInfo: Pair<Int, Long> = Pair(0, 0L)

        for (info in infos) {
            // Each info is refreshed before its nextUpdate is compared, so stale values do not
            // win.
            info.updateForCurrentTime()
            if (info.nextUpdate > 0 && (info.nextUpdate < maxInfo.second || maxInfo.second == 0L)) {
                maxInfo = Pair(info.getInactiveTime(), info.nextUpdate)
            }
        }
        return maxInfo
    }

    fun updateTakeawayVat(itemList: OrderingItemList, takeaway: Boolean) {
        for (item1 in itemList) {
            // AdditionsPaymentItem is tested first, so an item matching both types takes that
            // branch.
            when (item1) {
                is AdditionsPaymentItem -> {
                    val itemsList = item1.items.toMutableList()
                    // Replacing index 0 with the parent makes the parent itself get a VAT update
                    // alongside items 1 and onward; items must be non-empty or this set throws.
                    itemsList[0] = item1

                    itemsList.forEach {
                        updateVat(it, takeaway)
                    }
                }

                is PaymentItem -> {
                    // Only the child items are updated here, not item1 itself unless it is among
                    // them.
                    item1.items.forEach {
                        updateVat(it, takeaway)
                    }
                }
            }
        }
    }

    fun flattenItems(paymentItems: Iterable<PaymentItem>?): List<PaymentItem> {
        // A null input gives an empty list.
        return paymentItems?.flatMap { it.items } ?: emptyList()
    }

    private fun updateVat(item: PaymentItem, takeaway: Boolean) {
        // Items without a menu item keep their current VAT.
        val menuItem = item.menuItem ?: return
        item.vat =
            if (takeaway && menuItem.getValidTransitionTakeawayVat() != Vat.NULL && FunctionConfig.allowTakeaway()) {
                menuItem.getValidTransitionTakeawayVat()
            } else menuItem.getValidTransitionVat()
    }

    /**
     * Applies [discount] to [paymentItems], although maintaining total price of the items equal to
     * the [discount]'s discount price.
     * @return New [List<PaymentItem>]
     */
    fun applyDiscountPaymentItem(paymentItems: List<PaymentItem>, discount: Discount): List<PaymentItem> {
        // A zero sum returns the input unchanged, which also avoids dividing by zero below.
        val sumPrice = (paymentItems.sumPrice().currencyRound()).toPrice()
        if (sumPrice.originValue.compareTo(BigDecimal.ZERO) == 0) {
            return paymentItems
        }
        val discountedSumPriceUnrounded = discount.getDiscountPrice(sumPrice).originValue
        // priceRemainder starts as the full discount amount and shrinks by each item's actual
        // reduction times its quantity; what is left is rounding drift.
        var priceRemainder = discountedSumPriceUnrounded.currencyRound()
        // For example, a 1.00 discount on a 3.00 sum gives a rate of 0.3333.
        val discountRate = priceRemainder.divide(sumPrice.originValue, divideScale, RoundingMode.HALF_UP)
        // Deep copy of items to prevent from changing price of original objects
        val copiedItems = paymentItems.map { it.clone() }
        // The fold only walks the clones and mutates their prices in place; allItems is
        // copiedItems itself.
        val allItems = copiedItems.fold(copiedItems)
        { items, item ->
            val price = item.price
            val discountedUnitPriceUnrounded = (price.originValue.multiply(discountRate))
            val discountedPrice = (discountedUnitPriceUnrounded.currencyRound()).toPrice()
            item.price = price.subtract(discountedPrice)
            // For example, three 1.00 items each cut by 0.33 leave a remainder of 0.01, which
            // takes the positive branch below.
            priceRemainder = priceRemainder.subtract((price.subtract(item.price).originValue.multiply(item.quantity)))
            items
        }
        when (priceRemainder.compareTo(BigDecimal.ZERO)) {
            -1 -> {
                // An overshoot is handed back on the first item regardless of its price; the split
                // result is appended at the end of the list.
                val first = allItems.first()
                val firstItemModified = splitItemAndDiscountOnePiece(first, priceRemainder)
                return allItems.drop(1) + firstItemModified
            }

            // If no item has a positive price, nothing matches and the remainder stays unapplied,
            // falling through to return allItems.
            1 -> allItems.firstOrNull { it.price.originValue > BigDecimal.ZERO }?.let { positiveItem ->
                val firstItemModified = splitItemAndDiscountOnePiece(positiveItem, priceRemainder)
                val itemsRemained = allItems.filter { it != positiveItem }
                return itemsRemained + firstItemModified
            }

            else -> {}
        }
        return allItems

    }

    private fun splitItemAndDiscountOnePiece(item: PaymentItem, discountPrice: BigDecimal): List<PaymentItem> {
        val items = mutableListOf(item)

        // With more than one unit, only the split-off single piece takes the remainder, so the
        // rest keep the common unit price; otherwise the item itself absorbs the remainder divided
        // by its quantity.
        val itemSplitOne = if (item.quantity > 1.toBigDecimal()) {
            item.split(BigDecimal.ONE).also { items.add(it) }
        } else item
        itemSplitOne.run {
            val origPrice = price
            // The quotient keeps discountPrice's scale; a negative remainder raises the price.
            val calcPrice = (discountPrice.divide(quantity, RoundingMode.HALF_EVEN)).toPrice()
            price = origPrice.subtract(calcPrice)
        }
        return items
    }

    /**
     * Applies [discount] to [paymentItems], although maintaining total price of the items equal to
     * the [discount]'s discount price.
     * @return New [List<PrintableBillItem>]
     */
    @Throws(CloneNotSupportedException::class)
    fun applyDiscountPrintableBillItem(
        paymentItems: List<PrintableBillItem>, discount: Discount
    ): List<PrintableBillItem> {
        val sumPrice = (paymentItems.sumPrice().currencyRound()).toPrice()
        if (sumPrice.originValue.compareTo(BigDecimal.ZERO) == 0) {
            return paymentItems
        }
        val discountedSumPriceUnrounded = discount.getDiscountPrice(sumPrice).originValue
        var priceRemainder = discountedSumPriceUnrounded.currencyRound()
        val discountRate = priceRemainder.divide(sumPrice.originValue, divideScale, RoundingMode.HALF_UP)
        // Deep copy of items to prevent from changing price of original objects
        val copiedItems = paymentItems.map { it.clone() }
        val allItems = copiedItems.fold(copiedItems)
        { items, item ->
            val price = item.price
            val discountedUnitPriceUnrounded = price.originValue.multiply(discountRate)
            val discountedPrice = (discountedUnitPriceUnrounded.currencyRound()).toPrice()
            item.price = price.subtract(discountedPrice)
            // The Double quantity goes through toString so the BigDecimal holds the decimal text
            // rather than the exact binary expansion of the Double.
            priceRemainder = priceRemainder.subtract(
                price.subtract(item.price).originValue.multiply(BigDecimal(item.quantity.toString()))
            )
            items
        }
        when (priceRemainder.compareTo(BigDecimal.ZERO)) {
            -1 -> {
                val first = allItems.first()
                val firstItemModified = splitItemAndDiscountOnePiece(first, priceRemainder)
                return allItems.drop(1) + firstItemModified
            }

            1 -> allItems.firstOrNull { it.price.originValue > BigDecimal.ZERO }?.let { positiveItem ->
                val firstItemModified = splitItemAndDiscountOnePiece(positiveItem, priceRemainder)
                val itemsRemained = allItems.filter { it != positiveItem }
                return itemsRemained + firstItemModified
            }

            else -> {}
        }
        return allItems

    }

    @Throws(CloneNotSupportedException::class)
    private fun splitItemAndDiscountOnePiece(item: PrintableBillItem, discountPrice: BigDecimal): List<PrintableBillItem> {
        val items = mutableListOf(item)

        // Same rule as the PaymentItem overload, using Double quantities and split(1.0).
        val itemSplitOne = if (item.quantity > 1.0) {
            item.split(1.0).also { items.add(it) }
        } else item
        itemSplitOne.run {
            val origPrice = price
            val calcPrice = (discountPrice.divide(BigDecimal(quantity.toString()), RoundingMode.HALF_EVEN)).toPrice()
            price = origPrice.subtract(calcPrice)
        }
        return items
    }

    /**
     * This is the scale of the discount rate only; item prices are rounded by currencyRound
     * afterwards.
     */
    private const val divideScale = 4 //Num of fractions after calculation of ratio eg SkuPrice/SumPrice
}
