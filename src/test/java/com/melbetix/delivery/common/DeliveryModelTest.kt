/*
 * Runs the shared delivery model against a local HTTP server that answers as the delivery API from
 * an in-memory map of orders, with a Room database held in memory. setUp wires Retrofit, the error
 * converter, the repository and the place info into the global DeliveryConfiguration. It also
 * routes the model's new, confirmed and dispatched callbacks into lists. tearDown stops the
 * server, closes the database and clears the configuration. The tests drive loadOrders, confirm
 * and dispatch, then compare the server map, the stored orders, the recorded callbacks and the
 * ringing state.
 */
package com.melbetix.delivery.common

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.Room
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.melbetix.delivery.common.api.Customer
import com.melbetix.delivery.common.api.DeliveryDateRange
import com.melbetix.delivery.common.api.DeliveryErrorConverterWrapper
import com.melbetix.delivery.common.api.DeliveryErrorResponse
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.api.DeliveryService
import com.melbetix.delivery.common.db.DeliveryDatabase
import com.melbetix.delivery.common.repositories.DeliveryException
import com.melbetix.delivery.common.repositories.DeliveryRepository
import fi.iki.elonen.NanoHTTPD
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Delivery orders between the delivery API and the local database: arrival of new orders,
 * confirming and dispatching, and refused state changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeliveryModelTest {

    /**
     * The same Gson instance writes JSON on the server and reads it in Retrofit, so dates
     * round-trip through this one pattern.
     */
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()

    private fun order(id: String, state: String) = DeliveryOrder(
        id, Date(), true, "delivery", null, Customer("Jan Novak", "Main 1", null, "+420123", null),
        null, emptyList(), state, true, true, "wolt", null, Date(), null, null
    )

    /** Orders the delivery API holds, by id. */
    private val orders = linkedMapOf("o1" to order("o1", "NEW"), "o2" to order("o2", "CONFIRMED"))

    /**
     * Port 0 lets the system pick a free port, which setUp reads back as listeningPort.
     */
    private val api = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // The place info set in setUp must produce the m1-p1 segment; any other path fails the
            // test inside the server.
            assertTrue(session.uri.startsWith("/delivery/m1-p1/orders"))
            if (session.method == Method.GET) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(orders.values.toList()))
            }
            // A URI such as /delivery/m1-p1/orders/o1 splits into "", delivery, m1-p1, orders and
            // o1, so index 4 is the order id. getValue throws for an unknown id.
            val id = session.uri.split("/")[4]
            val body = com.melbetix.httpserver.Utils.readBody(session)
            val state = JsonParser.parseString(body).asJsonObject["state"].asString
            val current = orders.getValue(id)
            // A declined order refuses any state change with 409 and a JSON body carrying the code
            // and message.
            if (current.state == "DECLINED") {
                return newFixedLengthResponse(Response.Status.CONFLICT, "application/json",
                    """{"code":409,"message":"Order was declined"}""")
            }
            // Only the state is replaced, and the updated order is sent back as the response.
            orders[id] = current.copy(state = state)
            return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(orders[id]))
        }
    }

    private lateinit var database: DeliveryDatabase
    private lateinit var repository: DeliveryRepository
    private val arrived = mutableListOf<List<String>>()
    private val confirmed = mutableListOf<DeliveryOrder>()
    private val dispatched = mutableListOf<DeliveryOrder>()

    @Before
    fun setUp() {
        api.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${api.listeningPort}/")
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
        // Installed from this Retrofit instance before any request, so the refusal test can expect
        // the 409 body as a DeliveryErrorResponse.
        DeliveryErrorConverterWrapper.INSTANCE =
            DeliveryErrorConverterWrapper(retrofit.responseBodyConverter(DeliveryErrorResponse::class.java, emptyArray()))
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DeliveryDatabase::class.java)
            .allowMainThreadQueries().build()
        val service = retrofit.create(DeliveryService::class.java)
        // The repository gets the service through a supplier lambda, which here always returns the
        // same instance.
        repository = DeliveryRepository({ service }, database.deliveryDao())
        DeliveryConfiguration.deliveryRepository = repository
        DeliveryConfiguration.placeInfo = PlaceInfo("p1", "m1", true)
        DeliveryConfiguration.deliveryModel.apply {
            // Each announcement is recorded as one list of ids, so the number of lists equals the
            // number of announcements.
            newOrdersInterceptor = { orders -> arrived += orders.map { it.orderId } }
            confirmedOrderInterceptor = { confirmed += it }
            dispatchedOrderInterceptor = { dispatched += it }
        }
    }

    @After
    fun tearDown() {
        api.stop()
        database.close()
        // The interceptors are not cleared here; the next setUp replaces them.
        DeliveryConfiguration.deliveryRepository = null
        DeliveryConfiguration.placeInfo = null
    }

    /**
     * loadOrders returns a job, and join waits for the load to finish before any assertion runs.
     */
    private fun load() = runBlocking { DeliveryConfiguration.deliveryModel.loadOrders().join() }

    @Test
    fun ordersMoveFromNewToConfirmedToDispatched() = runBlocking {
        val model = DeliveryConfiguration.deliveryModel
        load()
        // Only o1 is NEW, so the first load announces just it; o2 is already confirmed.
        assertEquals(listOf(listOf("o1")), arrived)
        assertTrue(repository.ringingState.awaitValue(true))

        // An order already known as new is not announced again.
        load()
        // The second load finds o1 already stored as new, so arrived still holds one entry.
        assertEquals(1, arrived.size)

        model.confirm(repository.getOrder("o1")!!)
        assertEquals("CONFIRMED", confirmed.single().state)
        assertEquals("CONFIRMED", repository.getOrder("o1")!!.state)
        // Ringing is expected to drop to false once the only new order is confirmed.
        assertTrue(repository.ringingState.awaitValue(false))

        model.dispatch(repository.getOrder("o1")!!)
        assertEquals("DISPATCHED", orders.getValue("o1").state)
        assertEquals("DISPATCHED", dispatched.single().state)
        // The stored order keeps its customer after the dispatch update.
        assertEquals("Jan Novak", repository.getOrder("o1")!!.customer.name)

        // A newly arrived order after the first ones is announced alone.
        orders["o3"] = order("o3", "NEW")
        load()
        // Only o3 is new, so the last announcement holds just that id.
        assertEquals(listOf("o3"), arrived.last())
    }

    @Test
    fun refusedStateChangeKeepsTheStoredOrder() = runBlocking {
        orders["o1"] = order("o1", "DECLINED")
        load()
        try {
            DeliveryConfiguration.deliveryModel.confirm(repository.getOrder("o1")!!)
            fail("confirming a declined order succeeded")
        } catch (e: DeliveryException) {
            // The server's 409 body arrives parsed inside DeliveryException.
            assertEquals(DeliveryErrorResponse(409, "Order was declined"), e.error)
        }
        assertTrue(confirmed.isEmpty())
        // The stored order stays DECLINED, because the refused request changed nothing.
        assertEquals("DECLINED", repository.getOrder("o1")!!.state)
    }

    @Test
    fun timeRangeWithOnlyAStartReadsFromThatTime() {
        val texts = object : StringResProvider {
            override fun getString(resId: Int, vararg formatArgs: Any?) = RuntimeEnvironment.getApplication().getString(resId, *formatArgs)
        }
        // Parsed in the default locale into a time on the epoch day; only the hours and minutes
        // matter for the text.
        val noon = SimpleDateFormat("HH:mm", Locale.getDefault()).parse("12:00")!!
        // With no end time, the text takes the "from" form.
        assertEquals("from 12:00", DeliveryDateRange(noon, null).getTranslation(texts)!!.join())
    }

    /** Whether the live data reaches [expected]; Room computes it off the main thread. */
    private fun <T> LiveData<T>.awaitValue(expected: T): Boolean {
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds in total. Each round idles the
        // main looper so the live data can deliver values posted there. A value counts only if it
        // equals the expected one, and the observer is removed in finally on every exit.
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        try {
            repeat(250) {
                shadowOf(Looper.getMainLooper()).idle()
                if (value == expected) return true
                Thread.sleep(20)
            }
            return false
        } finally {
            removeObserver(observer)
        }
    }
}
