package com.melbetix.storyouspay.model.paymentSession

import android.app.Application
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.structures.PrecomputedPricePaymentItemList
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sums of a sale: a session counts what is still to pay, an item discount takes its amount off the
 * undiscounted price, and the checkout discount applies to discountable items only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaleSumsTest {

    private fun assertAmount(expected: String, actual: Price) =
        assertEquals("$expected vs ${actual.originValue}", 0, BigDecimal(expected).compareTo(actual.originValue))

    @Test
    fun sessionSumsWhatIsStillToPay() {
        val session = PaymentSession.Builder().build()
        session.addItem(saleItem("coffee", "2.50", "2", PaymentItem.ITEM_STATE_REQUESTED))
        session.addItem(saleItem("cake", "4.00", "1", PaymentItem.ITEM_STATE_ACCEPTED))
        session.addItem(saleItem("tea", "3.00", "1", PaymentItem.ITEM_STATE_PAID))
        // ordering the same item again adds to its line
        session.addItem(saleItem("coffee", "2.50", "1", PaymentItem.ITEM_STATE_REQUESTED))
        val psc = PSContainer(session)

        assertEquals(0, BigDecimal(3).compareTo(session.requestedItems.values.single().quantity))
        assertAmount("11.50", psc.price) // 3 x 2.50 + 4.00; paid tea is not counted
        session.acceptItems()
        assertTrue(session.requestedItems.isEmpty())
        assertAmount("11.50", session.acceptedItems.totalPrice)
        session.payItems(listOf(session.acceptedItems.values.first { it.itemId == "cake" }))
        assertAmount("7.50", psc.price)
        assertAmount("7.00", session.paidItems.totalPrice)
    }

    @Test
    fun itemDiscountIsTakenFromTheUndiscountedPrice() {
        val coffee = saleItem("coffee", "10.00", "2")
        val plainCode = coffee.psItemCode

        coffee.discount = PsItemDiscount.percentDiscount(BigDecimal("10.00"), BigDecimal(15), 2)
        assertAmount("8.50", coffee.price) // 15 % of 10.00 is 1.50
        assertNotEquals(plainCode, coffee.psItemCode)

        coffee.discount = PsItemDiscount.absoluteDiscount(BigDecimal("10.00"), BigDecimal("2.50"))
        assertAmount("7.50", coffee.price)
        assertEquals(0, BigDecimal(25).compareTo(coffee.discount.percent))
        assertAmount("15.00", coffee.totalPrice)

        // no discount: the undiscounted price comes back and the line is the plain one again
        coffee.discount = PsItemDiscount.percentDiscount(BigDecimal("10.00"), BigDecimal.ZERO, 2)
        assertAmount("10.00", coffee.price)
        assertEquals(plainCode, coffee.psItemCode)
    }

    @Test
    fun sessionReadBackKeepsEveryAdditionOfAnItem() {
        fun addition(id: String) = saleItem(id, "1.00", "1").apply { additionReference = AdditionReference(id, "c1") }
        val burger = saleItem("burger", "8.00", "1").apply { additionReference = AdditionReference(configurationCode = "c1") }
        val session = PaymentSession.Builder().build()
        session.addItem(AdditionsPaymentItem(burger, PaymentItemList(listOf(addition("bacon"), addition("cheese")))))
        assertAmount("10.00", session.acceptedItems.totalPrice)

        // additions without a count per main item follow the burger as lines of their own
        assertAmount("10.00", PaymentSession(session.toJSON()).acceptedItems.totalPrice)
    }

    @Test
    fun itemsAddedWithoutCloningCountInTheTotal() {
        val items = PrecomputedPricePaymentItemList()
        items.addWithoutCloning(saleItem("coffee", "2.50", "2"))
        items.addWithoutCloning(saleItem("coffee", "2.50", "1")) // merged into the coffee line
        assertAmount("7.50", items.totalPrice)
    }

    @Test
    fun checkoutDiscountLeavesVouchersOut() {
        val bill = PaymentItemList()
        bill.add(saleItem("coffee", "2.50", "3"))
        bill.add(saleItem("cake", "4.00", "1"))
        bill.add(saleItem("voucher", "-5.00", "1", type = "voucherExchange"))

        // what the checkout reads: discountable 11.50, vouchers -5.00 beside it
        assertAmount("11.50", bill.sumPriceDiscountable)
        assertAmount("-5.00", bill.sumPriceNonDiscountable)
        assertAmount("-5.00", bill.voucherPrice)
        assertAmount("6.50", bill.sumPrice)

        val tenPercent = Discount(Discount.Origin.CUSTOM, Discount.Type.PERCENTAGE, Price(10.0))
        assertAmount("1.15", tenPercent.getDiscountPrice(bill.sumPriceDiscountable))
        assertAmount("5.35", tenPercent.getFinalPrice(bill.sumPriceDiscountable).add(bill.sumPriceNonDiscountable))
        val twoOff = Discount(Discount.Origin.CUSTOM, Discount.Type.VALUE, Price(2.0))
        assertAmount("9.50", twoOff.getFinalPrice(bill.sumPriceDiscountable))
        // 15 % of 199.99 is 29.9985, rounded to 30.00
        val fifteen = Discount(Discount.Type.PERCENTAGE, Price(15.0))
        assertAmount("169.99", fifteen.getFinalPrice(Price(BigDecimal("199.99"))))
    }
}

private val vat21 = Vat(1, 21.0, "21 %")

/** A sale line made from a menu item, as the menu screen orders it. */
internal fun saleItem(
    id: String, price: String, quantity: String,
    state: Int = PaymentItem.ITEM_STATE_ACCEPTED, type: String? = null,
): PaymentItem {
    val menuItem = MenuItem(1, id, id, Price(BigDecimal(price)), 0, vat21, vat21, vat21, "ks", emptyList())
    type?.let { menuItem.setType(it) }
    return PaymentItem(menuItem).apply {
        setQuantity(BigDecimal(quantity))
        setState(state)
    }
}
