package com.melbetix.storyouspay.delivery

import android.os.Looper
import backend.BackendStandIn
import com.melbetix.delivery.common.DeliveryConfiguration
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.extensions.spcProvider
import com.melbetix.storyouspay.model.Device
import java.io.File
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
    /** The data file's backend; its new order o1 asks to be confirmed at once, o2 is confirmed already. */
    private val backend = BackendStandIn(File("stubs/backend/backend-data.json").readText()
        .replace("\"autoConfirm\": false, \"provider\": \"phone\"", "\"autoConfirm\": true, \"provider\": \"phone\"")).start()

    private fun await(condition: () -> Boolean): Boolean {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(condition).getOrDefault(false)) return true
            Thread.sleep(20)
        }
        return false
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun orderAskingForItIsConfirmedAndOpenedAsSession() {
        ApiProvider.instance.init(backend.baseUrl, backend.baseUrl, backend.baseUrl, "http://localhost/", backend.baseUrl, app)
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

        // The main looper is served meanwhile: the new session is listed on the main thread.
        IdleUntil().onWorker { DeliveryConfiguration.deliveryModel.loadOrders().join() }

        // Only the new order that asks for auto-confirmation is confirmed without the staff.
        assertEquals(listOf("""{"state":"CONFIRMED"}"""), backend.uploads["PUT /delivery/m1-p1/orders/o1/state"])
        assertEquals(backend.requests.toString(), 1, backend.requests.count { it.startsWith("PUT /delivery") })
        assertTrue("payment session of the order", await {
            app.dataService.paymentContainer.containers.any { it.paymentSession.orderProviderInfo?.orderId == "o1" }
        })
        val session = app.dataService.paymentContainer.containers.first { it.paymentSession.orderProviderInfo?.orderId == "o1" }
        assertEquals("Jan Novak Long 5, Pr", session.paymentSession.sessionName)
        // The session holds the order's items.
        assertEquals(listOf("Espresso 2"), session.paymentSession.acceptedItems.values.map { "${it.title} ${it.quantity.toInt()}" })
    }
}
