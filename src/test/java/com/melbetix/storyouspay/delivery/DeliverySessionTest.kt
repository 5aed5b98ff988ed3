package com.melbetix.storyouspay.delivery

import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.gson.JsonParser
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.dataService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A till with a waiter logged in by the web login downloads a new delivery order that asks to be confirmed
 * at once: the order's session on the sale screen carries the order's name and items.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class DeliverySessionTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var backend = deliveryBackend(autoConfirm = true)

    @After
    fun tearDown() = backend.stop()

    private fun login() {
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        // Android starts ProcessLifecycleOwner through the manifest's InitializationProvider, which Robolectric leaves out.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        openMainScreen().webLogin(backend)
    }

    @Test
    fun confirmedOrderGetsItsSessionWithNameAndItems() {
        login()
        fun session() = app.dataService.paymentContainer.containers.firstOrNull { it.paymentSession.orderProviderInfo?.orderId == "o1" }
        fun sent() = backend.uploads["PUT /api/ps/update"].orEmpty().any { "\"orderId\":\"o1\"" in it }
        IdleUntil()({ "the order's session sent, requests ${backend.requests}" }) { session() != null && sent() }
        // The backend's answer to the upload replaces the session the till keeps.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val session = checkNotNull(session()) { "no session of the order: ${app.dataService.paymentContainer.containers.map { it.paymentSession.sessionName }}" }.paymentSession
        assertEquals("Jan Novak Long 5, Pr", session.sessionName)
        assertEquals(listOf("Espresso 2"), session.acceptedItems.values.map { "${it.title} ${it.quantity.toInt()}" })
    }

    /** Eight new orders confirmed at once: each session update reaches the backend once, none is sent again after its answer. */
    @Test
    fun confirmedOrdersAreSentOnce() {
        backend.stop()
        backend = deliveryBackend(autoConfirm = true, newOrders = 8)
        login()
        fun sent() = backend.uploads["PUT /api/ps/update"].orEmpty()
        val orders = listOf("o1") + (3..9).map { "o$it" }
        IdleUntil()({ "the orders' sessions sent, requests ${backend.requests}" }) { orders.all { id -> sent().any { "\"orderId\":\"$id\"" in it } } }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val nonces = sent().map { JsonParser.parseString(it).asJsonObject.get("nonce").asString }
        assertEquals(nonces.distinct(), nonces)
        // The backend's answers leave each order's session with its items once.
        fun items(id: String) = app.dataService.paymentContainer.containers.single { it.paymentSession.orderProviderInfo?.orderId == id }
            .paymentSession.acceptedItems.values.map { "${it.title} ${it.quantity.toInt()}" }
        assertEquals(orders.map { listOf("Espresso 2") }, orders.map(::items))
    }
}
