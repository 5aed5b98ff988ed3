/*
 * Serves a fixed menu JSON from a local NanoHTTPD and loads it through the API client and
 * MenuController into a MenuDatabase on the Robolectric application. It then checks every read
 * path against that one menu. Any URI starting with /menu/ gets MENU and every other URI gets a
 * 404, so only the controller's menu request succeeds. The category tree is read as LiveData and
 * awaited by idling the main looper; the other queries are suspend calls run under runBlocking.
 */
package com.melbetix.menuapi

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.melbetix.menuapi.api.ApiBuilder
import com.melbetix.menuapi.db.MenuDatabase
import com.melbetix.menuapi.db.Product
import com.melbetix.menuapi.db.ProductCategory
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The menu of the sale screens: loaded from the menu API into the local database, then read back as
 * the category tree, by EAN and name search, with additions and virtual items.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuControllerTest {

    /**
     * Port 0 lets the system choose a free port, which is read back as listeningPort after start.
     */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response =
            if (session.uri.startsWith("/menu/")) newFixedLengthResponse(Response.Status.OK, "application/json", MENU)
            else newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun menuIsStoredAndReadBackForSale() {
        // The true argument runs the server on a daemon thread, so a failing test cannot keep the
        // JVM alive.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val api = ApiBuilder.build("http://127.0.0.1:${server.listeningPort}/")
        val db = MenuDatabase(RuntimeEnvironment.getApplication())
        val controller = MenuController({ api }, db)

        // The loader must return 2; of the three products in MENU, two have showInPos true (p:10
        // and p:12).
        assertEquals(2, runBlocking { controller.loadAndPersistMenu("m1", "place1") })

        // Tree: the empty category and the product not shown in POS are left out; the subcategory
        // sits after the first product, at its menu position.
        val tree = controller.getVisibleMenuLive().await()
        // Categories keep their prefixed ids (c:1), while products appear without the prefix (p:10
        // becomes 10), as the assertions below show.
        assertEquals(listOf("c:1"), tree.map { it.item.id })
        assertEquals(listOf("10", "c:2"), tree[0].subitems.map { it.item.id })
        assertEquals(listOf("12"), tree[0].subitems[1].subitems.map { it.item.id })
        assertTrue(tree[0].subitems[1].item is ProductCategory)

        runBlocking {
            // MENU stores the EAN 8590001 and the query is 85900, so the lookup matches on part of
            // the code; single() requires exactly one match.
            val cola = controller.findProductByEan("85900").single()
            assertEquals("Cola", cola.name)
            assertEquals(listOf("pr1"), cola.printerIds!!.toList())
            // compareTo is used instead of equals because BigDecimal equals also compares scale,
            // so 2.5 and 2.50 would differ.
            assertEquals(0, cola.price!!.compareTo("2.5".toBigDecimal()))

            assertEquals(listOf("Cola"), controller.findProductByNameQuery("ola").map(Product::name))
            // Hidden water contains the query text but has showInPos false, so the name search
            // skips it.
            assertTrue("hidden products are not found", controller.findProductByNameQuery("water").isEmpty())

            val additions = controller.getAdditionCategories("10").single()
            assertEquals("Ice", additions.category.title)
            assertEquals(listOf("Ice cubes"), additions.items.map { it.title })
            // Cola's addition category Ice has min 1.0, which makes additions required for it;
            // Lager has no addition categories.
            assertTrue("a category with a minimum count requires additions", controller.hasRequiredAdditions("10"))
            assertFalse(controller.hasRequiredAdditions("12"))

            assertEquals("Tips", controller.getVirtualItemByType("tips")?.name)
            // The virtual product v:tips1 is found by its id without the prefix, like an ordinary
            // product.
            assertNotNull("a virtual item is found as a product too", controller.findProductWithCategoryId("tips1"))
            // Lager sits in c:2, which is nested in c:1; the pair's second value is the top-level
            // category.
            assertEquals("a nested product's top category", "c:1", controller.findProductWithCategoryId("12")?.second)

            // c:3 has no items, so c:1 is the first and only category with visible items.
            assertEquals("c:1", controller.getFirstCategoryWithVisibleItems())
            assertEquals(listOf("c:1"), controller.getCategoriesWithVisibleItemsFlow().first().map { it.id })
            assertEquals(listOf("10"), controller.getVisibleProductsFromCategory("c:1").map { it.id })
            // Only Cola lists printer pr1, so the count is 1.
            assertEquals(1, controller.getItemCountForPrinterId("pr1"))
        }
        db.close()
    }

    /**
     * Observes forever and steps the Robolectric main looper every 20 ms until a value arrives or
     * 5 s pass. An emitted null counts as no value.
     */
    private fun <T> LiveData<T>.await(): T {
        var result: T? = null
        observeForever { result = it }
        val end = System.currentTimeMillis() + 5_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result ?: error("no value")
    }

    private companion object {
        /**
         * Place-level fields shared by every product, spliced into each placeValues object through
         * the string template.
         */
        const val PLACE = """"vatRate":21,"vatId":1,"takeawayVatId":null,"transitionVatId":null,"integrationData":[]"""
        /**
         * A raw string, so quotes need no escaping, while $PLACE is still expanded.
         */
        const val MENU = """
        {"menuId":"m1",
         "items":[
           {"categoryId":"c:1","name":"Drinks","posName":"Drinks","color":"#ff0000","icon":"3","items":[
             {"productId":"p:10","name":"Cola","measure":"pcs","isPriceVariable":false,"description":"","ean":"8590001","type":"product",
              "placeValues":{"showInPos":true,$PLACE,"priceLevels":{"default":{"price":2.5}},"printerIds":["pr1"],"additionCategoryIds":["a1"]}},
             {"productId":"p:11","name":"Hidden water","measure":"pcs","isPriceVariable":false,"description":"","type":"product",
              "placeValues":{"showInPos":false,$PLACE,"priceLevels":{"default":{"price":1}}}},
             {"categoryId":"c:2","name":"Beer","items":[
               {"productId":"p:12","name":"Lager","measure":"l","isPriceVariable":false,"description":"","type":"product",
                "placeValues":{"showInPos":true,$PLACE,"priceLevels":{"default":{"price":3}}}}]}]},
           {"categoryId":"c:3","name":"Empty","items":[]}],
         "additionCategories":[{"additionCategoryId":"a1","title":"Ice","min":1.0,"max":2.0,"showInPos":true,"additions":[
           {"additionId":"ad1","additionPrice":0.2,"subtractionPrice":0,"vatRate":21,"vatId":1,"takeawayVatRate":21,"takeawayVatId":1,
            "transitionVatId":null,"title":"Ice cubes","productId":"p:99","measure":"pcs"}]}],
         "virtualProducts":[{"productId":"v:tips1","name":"Tips","type":"tips","measure":"pcs","vatRate":0,"vatId":3,"transitionVatId":null}]}
        """
    }
}
