package com.melbetix.storyouspay.features.retailSale

import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem
import com.melbetix.storyouspay.model.NewCurrency
import org.junit.Assert.assertEquals
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

/**
 * The retail session sheet: ordering an item again adds to its quantity, cancelling takes it away
 * and drops the item at zero, and the sum is price times quantity over all items.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetailSessionTest {

    private fun item(id: String, price: String) =
        SessionItem(UiMenuItem(id, id, "$price €", BigDecimal(price), NewCurrency.DEFAULT))

    @Test
    fun orderingAndCancellingChangeQuantitiesAndSum() {
        val coffee = item("coffee", "2.50")
        val cake = item("cake", "4.00")
        var items: Map<SessionItem, BigDecimal> = emptyMap()
        items = items + (coffee to BigDecimal.ONE)
        items = items + (coffee to BigDecimal.ONE)
        items = items + (cake to BigDecimal.ONE)
        assertEquals(BigDecimal(2), items[coffee])

        assertEquals(0, Session(items, NewCurrency.DEFAULT).sum.compareTo(BigDecimal("9.00")))

        items = items - (coffee to BigDecimal.ONE)
        assertEquals(BigDecimal.ONE, items[coffee])
        items = items - (cake to BigDecimal(3))
        assertEquals(setOf(coffee), items.keys)
    }
}
