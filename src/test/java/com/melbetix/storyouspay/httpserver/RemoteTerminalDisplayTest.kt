package com.melbetix.storyouspay.httpserver

import backend.BackendStandIn
import com.melbetix.httpserver.send
import com.melbetix.httpserver.testClient
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.composeNodes
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.label
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.features.remoteTerminal.server.ui.TRTServerCustomerDisplayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Another till lends this till's customer display: the order it posts to this till's
 * remote-terminal server (HTTPS, port 8443) opens the display screen over the running main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteTerminalDisplayTest {

    /**
     * Started for each test instance and stopped in tearDown.
     */
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun orderPostedByAnotherTillIsShownWithItsItemsAndTotal() {
        configureDevice(backend)
        openMainScreen()
        // amountToPay 9.80 equals 2 × 5.00 + 4.80; the test later looks for that text.
        val order = """{"currency":"EUR","placeName":"Cafe","placeId":"p1","placeLogo":null,"timestamp":1,"amountToPay":9.80,"discount":0,"payment":null,
            |"order":[{"title":"Lemonade","quantity":2,"measure":"pcs","price":5.00},{"title":"Cake","quantity":1,"measure":"pcs","price":4.80}]}""".trimMargin()
        // Stays null until a request returns a status code, which ends the loop.
        var answer: Int? = null
        val idleUntil = IdleUntil()
        idleUntil.onWorker("the order is posted") {
            // The app opens its servers once started: the till posts until one answers.
            while (answer == null) {
                // A failed connection, such as no server listening yet, throws; the catch sleeps
                // 100 ms and yields null to retry. Any HTTP status, even an error, ends the loop
                // and is then checked to be 200.
                answer = runCatching { testClient().send("POST", "https://127.0.0.1:8443/remote/display/", order).use { it.code } }
                    .getOrElse { Thread.sleep(100); null }
            }
        }
        assertEquals(200, answer)

        // Robolectric records the start request instead of launching the activity, so the test
        // builds it itself from the recorded intent.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TRTServerCustomerDisplayActivity::class.java.name, started?.component?.className)
        val display = Robolectric.buildActivity(TRTServerCustomerDisplayActivity::class.java, started).setup().get()
        // A local function, so each check reads the labels anew from the current view tree.
        fun texts() = composeNodes(display.window.decorView).mapNotNull { it.label() }
        // Matches by containment, so 9.80 is found inside a longer label as well.
        idleUntil({ "the order and its total shown: ${texts()}" }) { listOf("Lemonade", "Cake", "9.80").all { text -> texts().any { text in it } } }
    }
}
