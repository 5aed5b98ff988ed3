/*
 * Exercises `PaymentItem.split` and `PSContainer`'s moves of split parts, either into another
 * session or onto the bill being paid. Lines are split on clones, so the session's own lines
 * change only through the move calls. `saleItem`, defined beside the sum tests in the same
 * package, builds every line with VAT 21 %.
 */
package com.melbetix.storyouspay.model.paymentSession

import android.app.Application
import com.melbetix.storyouspay.structures.PaymentItemList
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Splitting a line and moving the parts: to another session, or onto the bill being paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoveItemsTest {

    /**
     * Strips trailing zeros so a quantity such as 2.000 compares as "2"; a missing item gives
     * null.
     */
    private fun qty(item: PaymentItem?) = item?.quantity?.stripTrailingZeros()?.toPlainString()
    /**
     * The first accepted line with this item id, or null if there is none.
     */
    private fun accepted(psc: PSContainer, id: String) = psc.paymentSession.acceptedItems.values.firstOrNull { it.itemId == id }

    private fun container(vararg items: PaymentItem) =
        PSContainer(PaymentSession.Builder().build().apply { items.forEach { addItem(it) } })

    @Test
    fun splitPartMovesToAnotherSession() {
        val source = container(saleItem("beer", "3.00", "3"), saleItem("soup", "5.00", "1"))
        val target = container()

        // the move dialog splits the chosen quantity off a copy of the line
        val beer = source.paymentSession.acceptedItems.clone().values.first { it.itemId == "beer" }
        // Splitting 2 off a line of 3 returns a part of 2 and leaves 1 on the clone.
        val movedBeer = beer.split(BigDecimal(2))
        assertEquals("2", qty(movedBeer))
        assertEquals("1", qty(beer))
        // asking for more than the line holds moves all of it
        val soup = accepted(source, "soup")!!.clone()
        // The split is capped at the line's quantity: asking for 5 of 1 returns 1 and leaves 0.
        assertEquals("1", qty(soup.split(BigDecimal(5))))
        assertEquals("0", qty(soup))

        // Afterwards the source holds 1 beer × 3.00 plus the soup's 5.00 = 8.00, and the target
        // holds 2 × 3.00 = 6.00. The soup was split only on a clone, so it never left the source.
        source.moveItemsToPaymentSession(target, PaymentItemList(listOf(movedBeer)))
        assertEquals("1", qty(accepted(source, "beer")))
        assertEquals(0, BigDecimal("8.00").compareTo(source.price.originValue))
        assertEquals("2", qty(accepted(target, "beer")))
        assertEquals(0, BigDecimal("6.00").compareTo(target.price.originValue))
    }

    @Test
    fun itemsOnTheBillAreHiddenFromTheTable() {
        val psc = container(saleItem("beer", "3.00", "3"))
        val line = accepted(psc, "beer")!!.clone()
        // Each call moves one beer from the clone onto the bill.
        psc.moveItemToBill(line.split(BigDecimal.ONE))
        psc.moveItemToBill(line.split(BigDecimal.ONE))

        assertEquals(2.0, psc.billMovedPaymentItems.totalQuantity, 0.0)
        // The view session hides what is on the bill: 3 − 2 = 1 beer left at the table.
        assertEquals("1", qty(psc.getViewPaymentSession(false).acceptedItems.values.single()))
        assertEquals("3", qty(accepted(psc, "beer"))) // the session itself keeps all three
        assertFalse(psc.allItemsOnBill())

        // The third beer puts the whole line on the bill, so the view shows nothing.
        psc.moveItemToBill(line.split(BigDecimal.ONE))
        assertTrue(psc.allItemsOnBill())
        assertTrue(psc.getViewPaymentSession(false).acceptedItems.isEmpty())

        // the server now holds only 2 beers: the bill keeps no more than that
        val fresh = PaymentSession.Builder().build().apply { addItem(saleItem("beer", "3.00", "2")) }
        // With only 2 beers in the fresh session, the bill's moved quantity is cut from 3 to 2.
        psc.actualizeBillMovedItems(fresh)
        assertEquals(2.0, psc.billMovedPaymentItems.totalQuantity, 0.0)

        // Moving one back leaves 1 on the bill, and moving all back empties it.
        psc.moveItemBackFromBill(saleItem("beer", "3.00", "1"))
        assertEquals(1.0, psc.billMovedPaymentItems.totalQuantity, 0.0)
        psc.moveAllItemsBackFromBill()
        assertNull(psc.billMovedPaymentItems.values.firstOrNull())
    }
}
