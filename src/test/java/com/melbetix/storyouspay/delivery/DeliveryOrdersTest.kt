package com.melbetix.storyouspay.delivery

import android.os.Looper
import com.google.gson.JsonParser
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.ApiStandIn
import com.melbetix.storyouspay.ApiStandIn.Answer
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.extensions.spcProvider
import com.melbetix.storyouspay.model.Device
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
 * Delivery orders as the app handles them on the master device: a new order that asks for it is
 * confirmed at once and becomes a payment session of the till, named after the customer, with the
 * order's items.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class DeliveryOrdersTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val api = ApiStandIn()

    /** Order states the delivery API holds. */
    private val states = ConcurrentHashMap(mapOf("o1" to "NEW", "o2" to "NEW"))

    private fun order(id: String, autoConfirm: Boolean) = """{"orderId":"$id","deliveryTime":"2030-01-01T12:00:00+0000",
        "deliveryOnTime":true,"deliveryType":"delivery","customer":{"name":"Jan Novak","deliveryAddress":"Main 1",
        "phoneNumber":"+420123"},"items":[{"itemId":"7","productId":"p:taHFmODRn","title":"Espresso","vatId":1,"vatRate":21.0,
        "measure":"pcs","unitPriceWithVat":45,"count":2,"note":null,"additions":null}],"state":"${states[id]}","alreadyPaid":false,"autoConfirm":$autoConfirm,
        "provider":"phone","lastModifiedAt":"2030-01-01T11:00:00+0000"}"""

    private fun await(condition: () -> Boolean): Boolean {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(condition).getOrDefault(false)) return true
            Thread.sleep(20)
        }
        return false
    }

    @After
    fun stop() = api.stop()

    @Test
    fun orderAskingForItIsConfirmedAndOpenedAsSession() {
        api.on("GET", "/delivery/m1-p1/orders.*") { _, _ -> Answer(200, "[${order("o1", true)},${order("o2", false)}]") }
            .on("PUT", "/delivery/m1-p1/orders/(o\\d)/state.*") { path, body ->
                val id = path.split("/")[4]
                states[id] = JsonParser.parseString(body).asJsonObject["state"].asString
                Answer(200, order(id, id == "o1"))
            }.startFor(app)
        // Delivery orders are read with a waiter's token: a waiter is logged in (login stores the token so).
        app.spcProvider.auth.save("u1", PersonAuth("token-u1", "refresh-u1", null))
        app.repProvider.deviceConfig.apply {
            placeId = "p1"
            merchantId = "m1"
            // The master flag comes with the device the login stores.
            setDevice(Device(JSONObject("""{"offlineMode":true}"""), app))
            DeliveryConfiguration.updateAuth(this)
        }
        assertTrue("delivery configured", await { DeliveryConfiguration.deliveryRepository != null })

        runBlocking { DeliveryConfiguration.deliveryModel.loadOrders().join() }

        // Only the order that asks for auto-confirmation is confirmed without the staff.
        assertEquals(mapOf("o1" to "CONFIRMED", "o2" to "NEW"), states.toMap())
        assertTrue("payment session of the order", await {
            app.dataService.paymentContainer.containers.any { it.paymentSession.orderProviderInfo?.orderId == "o1" }
        })
        val session = app.dataService.paymentContainer.containers.first { it.paymentSession.orderProviderInfo?.orderId == "o1" }
        assertEquals("Jan Novak Main 1", session.paymentSession.sessionName)
        // The session holds the order's items.
        assertEquals(listOf("Espresso 2"), session.paymentSession.acceptedItems.values.map { "${it.title} ${it.quantity.toInt()}" })
    }
}
