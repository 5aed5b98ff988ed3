/*
 * One Robolectric test run against a local HTTPS backend started from a JSON file. configureDevice
 * and the backend's login intent open WaiterActivity, and idleUntil waits until the app is logged
 * in. A message is then queued on the backend, and PushyManager.onEvent delivers the push the app
 * would get. idleUntil keeps idling until the backend sees the message confirmed. Its lambda
 * message lists every request so far, so a timeout shows what the app asked for.
 */
package com.melbetix.storyouspay.sync

import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.loginIntent
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.managers.PushyManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A task the backend pushes to the till over the message API: the push makes the app ask for its
 * messages, it carries the task out (the menu refresh) and confirms it on its next message call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class MessageApiTest {

    /**
     * A getter, so the application is looked up each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each test instance starts its own backend with TLS. tearDown stops it.
     */
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start().startTls()

    @After
    fun tearDown() = backend.stop()

    /**
     * Each wait step lets the main looper's clock move on by 50 ms.
     */
    private val idleUntil = IdleUntil(step = Duration.ofMillis(50), sleepMs = 20)

    @Test
    fun pushedMenuTaskIsCarriedOutAndConfirmed() {
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        Robolectric.buildActivity(WaiterActivity::class.java, backend.loginIntent()).setup()
        idleUntil({ "logged in, requests ${backend.requests}" }) { app.repProvider.auth.isLoggedIn() }

        val messageId = backend.pushMessage("menu")
        // Counts the menu loads made up to login, so the assert below needs a load caused by the
        // task.
        val menuLoads = backend.requests.count { it.startsWith("GET /menu") }
        PushyManager.onEvent(app, "newMessages")

        // Confirmation arrives on a later message call, so the wait is on the backend's confirmed
        // list, not on the menu load.
        idleUntil({ "menu task confirmed, requests ${backend.requests}" }) { messageId in backend.confirmedMessages }
        assertTrue(backend.requests.count { it.startsWith("GET /menu") } > menuLoads)
    }
}
