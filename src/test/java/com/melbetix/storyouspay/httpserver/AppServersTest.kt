/*
 * Tests the started app's kitchen-screen and customer-display servers with real HTTP and WebSocket
 * clients on loopback, while Robolectric's main looper is stepped by hand. Each test first waits
 * in serversUp until every port answers. It then changes a repository (the kitchen prints or the
 * active payment session container) and idles the looper so the change reaches the servers.
 * Finally it checks the stream messages and the JSON endpoints. The await and awaitMessage helpers
 * alternate looper idling with polling, because the server answers come from other threads but
 * depend on work posted to the main thread.
 */
package com.melbetix.storyouspay.httpserver

import android.os.Looper
import com.google.gson.JsonParser
import com.melbetix.httpserver.Messages
import com.melbetix.httpserver.get
import com.melbetix.httpserver.openSocket
import com.melbetix.httpserver.send
import com.melbetix.httpserver.testClient
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.repositories.CustomerDisplayRepository
import java.math.BigDecimal
import java.net.Socket
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The kitchen screen and the customer display as the started app serves them from its
 * repositories, with real HTTP and WebSocket clients on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class AppServersTest {

    /**
     * A getter, so each access returns whatever application the runtime environment holds at that
     * moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val client = testClient()

    /**
     * Runs the tasks queued on the main looper; work the app posts to the main thread waits for
     * this in these tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main thread run until [condition] holds; the servers answer from other threads. */
    private fun await(condition: () -> Boolean): Boolean {
        // 250 rounds with 20 ms sleeps give roughly 5 s of wall time, plus idling, before giving
        // up.
        repeat(250) {
            idle()
            // A condition that throws, such as a refused connection while a server still starts,
            // counts as not yet rather than failing the test.
            if (runCatching(condition).getOrDefault(false)) return true
            Thread.sleep(20)
        }
        // Returns false instead of throwing, so callers wrap it in assertTrue with their own
        // message.
        return false
    }

    /** The app opens its four ports one after the other: up once the last one listens too. */
    private fun serversUp() = await {
        // The ping covers port 8080; the raw sockets only connect and close to prove 8443, 9080
        // and 9443 listen, and a refusal throws, which await treats as not yet.
        client.get("$HTTP/kitchen/ping").use { it.code == 200 } &&
            listOf(8443, 9080, 9443).all { port -> Socket("127.0.0.1", port).use { true } }
    }

    /**
     * Releases the values a test locked, so the tips flag of the display test does not carry into
     * the next test.
     */
    @After
    fun unlockFlags() = FeatureFlagging.unlockAllValuesForTests()

    @Test
    fun kitchenScreenShowsPrintedBillsAndMarksThemReady() {
        assertTrue("servers started", serversUp())
        // The kitchen page is served as HTML that references scripts.js.
        client.get("$HTTP/kitchen/").use { assertTrue(it.body!!.string().contains("scripts.js")) }

        val stream = Messages()
        // Subscribes before the print is added, so the push for print-1 lands in stream.
        client.openSocket("ws://127.0.0.1:9080/kitchen/stream/", stream)
        val kitchenPrints = app.repProvider.kitchenPrint
        kitchenPrints.addKitchenScreenPrint("print-1", PrintableBill().apply {
            setTableIdentifier("T5")
            setItems(listOf(PrintableBillItem("Soup", 3.5, 2.0, "pcs", Vat(1, 10.0, "10 %"), "no salt", false, "ps-1", null)))
        })
        // The added print shows in kitchenScreenPrintsValue only after main-thread work, so this
        // polls.
        assertTrue(await { kitchenPrints.kitchenScreenPrintsValue.isNotEmpty() })
        assertTrue("bill pushed to the screen", stream.awaitMessage { it.contains("\"print-1\"") })

        client.get("$HTTP/kitchen/data/").use {
            // Bills come wrapped in a "data" array; single() requires that exactly the one print
            // is there.
            val bill = JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonArray.single().asJsonObject
            assertEquals("T5", bill["table"].asString)
            assertEquals("Soup", bill["items"].asJsonArray[0].asJsonObject["name"].asString)
        }

        // Printing only keeps the bill on the screen; ready moves it to the history.
        client.send("POST", "$HTTP/kitchen/ready/", """{"id":"print-1","printOnly":true}""").use { assertEquals(204, it.code) }
        // Lets the printOnly request reach the repository before its size is checked.
        idle()
        assertEquals(1, kitchenPrints.kitchenScreenPrintsValue.size)
        client.send("POST", "$HTTP/kitchen/ready/", """{"id":"print-1","printOnly":false}""").use { assertEquals(204, it.code) }
        assertTrue(await { kitchenPrints.kitchenScreenPrintsValue.isEmpty() })
        client.get("$HTTP/kitchen/history/").use { assertTrue(it.body!!.string().contains("print-1")) }
    }

    @Test
    fun kitchenScreenKeepsBillsPrintedOneRightAfterTheOther() {
        assertTrue("servers started", serversUp())
        val kitchenPrints = app.repProvider.kitchenPrint
        // The second bill comes before the main thread has applied the first one.
        kitchenPrints.addKitchenScreenPrint("print-1", PrintableBill().apply { setTableIdentifier("T1") })
        // Both adds are queued before the single idle runs them; the data must list T1 then T2, so
        // the second must not replace the first.
        kitchenPrints.addKitchenScreenPrint("print-2", PrintableBill().apply { setTableIdentifier("T2") })
        idle()
        client.get("$HTTP/kitchen/data/").use {
            val bills = JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonArray
            assertEquals(listOf("T1", "T2"), bills.map { bill -> bill.asJsonObject["table"].asString })
        }
    }

    @Test
    fun customerDisplayShowsTheOrderAndTakesTips() {
        // Locked before the servers start, so the display data offers tip options.
        FeatureFlagging.lockValueForTests("showCustomerDisplayTips", true)
        assertTrue("servers started", serversUp())
        client.get("$HTTP/display/").use {
            // Plain HTTP on the display path redirects to the HTTPS server on 8443.
            assertEquals(301, it.code)
            assertEquals("https://127.0.0.1:8443/display/", it.header("Location"))
        }
        val stream = Messages()
        client.openSocket("wss://127.0.0.1:9443/display/stream/", stream)

        val activePSC = app.repProvider.activePSC
        // Two coffees at 50 give the final price of 100.0 checked below.
        activePSC.addOrderingItem(PaymentItem(1, "coffee", "Coffee", Vat(1, 10.0, "10 %"), null).apply {
            setQuantity(BigDecimal(2))
            price = Price(BigDecimal(50))
        })
        idle()
        assertTrue("order pushed to the display", stream.awaitMessage { it.contains("Coffee") })

        val state = client.get("$HTTPS/display/data/").use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        assertEquals(100.0, state["finalPriceUnformatted"].asDouble, 0.001)
        // The four tip options, in order, are 5, 10, 20 and 0 percent.
        assertEquals(listOf(5.0, 10.0, 20.0, 0.0), state["tipOptions"].asJsonArray.map { it.asJsonObject["percent"].asDouble })

        client.send("POST", "$HTTPS/display/tips/", """{"percent":10}""").use { assertEquals(204, it.code) }
        // tipsValue pairs the percent with its amount: 10 % of 100 is 10.00.
        assertEquals(10.0 to BigDecimal("10.00"), activePSC.checkoutData.tipsValue)

        // 15 % is not an offered option, so the answer is 400 with a JSON error body.
        client.send("POST", "$HTTPS/display/tips/", """{"percent":15}""").use {
            assertEquals(400, it.code)
            assertEquals("""{"code":400,"message":"Selected tips option is not supported."}""", it.body!!.string())
        }
        // While the payment runs, the tips are locked and not offered.
        CustomerDisplayRepository().setTipsLock(true)
        // Lets the lock reach the display server before the next request.
        idle()
        client.send("POST", "$HTTPS/display/tips/", """{"percent":5}""").use {
            assertEquals("""{"code":400,"message":"Set tips is now locked."}""", it.body!!.string())
        }
        client.get("$HTTPS/display/data/").use {
            // While locked, the data offers no tip options at all.
            assertEquals(0, JsonParser.parseString(it.body!!.string()).asJsonObject["tipOptions"].asJsonArray.size())
        }
        CustomerDisplayRepository().setTipsLock(false)
        idle()
    }

    /**
     * Up to 50 polls of 200 ms each, roughly 10 s; non-matching messages are taken off the queue,
     * so a later call does not see them.
     */
    private fun Messages.awaitMessage(match: (String) -> Boolean): Boolean {
        repeat(50) {
            idle()
            val message = received.poll(200, TimeUnit.MILLISECONDS)
            if (message != null && match(message)) return true
        }
        return false
    }

    private companion object {
        /**
         * The stream ports 9080 (ws) and 9443 (wss) are written inline where the sockets open.
         */
        const val HTTP = "http://127.0.0.1:8080"
        const val HTTPS = "https://127.0.0.1:8443"
    }
}
