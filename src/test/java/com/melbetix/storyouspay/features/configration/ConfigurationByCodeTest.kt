package com.melbetix.storyouspay.features.configration

import android.os.Looper
import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** A fresh till is configured by the code typed on the configuration screen, then opens the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class ConfigurationByCodeTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()

    @After
    fun stop() = backend.stop()

    /**
     * Each round moves the looper clock 20 ms and sleeps 20 ms for background work. That allows up
     * to 500 rounds before giving up. Unlike the other tests' waits, a condition that throws fails
     * the test at once.
     */
    private fun await(condition: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun codeConfiguresTheDeviceAndOpensTheMainScreen() {
        // Frames only as the clock goes on, so the loader's endless animation cannot hold up idling.
        ShadowChoreographer.setPaused(true)
        app.getSPCProvider().connectionSettings.setLoginEndpoint(backend.baseUrl)
        val activity = Robolectric.buildActivity(ConfigurationActivity::class.java).setup().get()
        // The device is not registered for automatic configuration, so the screen asks for the code.
        assertTrue(await { "PUT /api/device-config/automated" in backend.requests })

        // The code is entered only after the automatic attempt has been refused; earlier, the
        // screen may not be asking for it.
        activity.manualConfig(true, "1234")

        // The activity finishes only once it has started the main screen, checked on the next
        // line.
        assertTrue("configured", await { activity.isFinishing })
        assertEquals(WaiterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val connection = app.getSPCProvider().connectionSettings
        assertEquals("ck-demo-device", connection["consumerKey"])
        assertEquals("cs-demo-secret", connection["consumerSecret"])
        assertEquals(backend.baseUrl, connection.loginEndpoint)
        app.repProvider.deviceConfig.apply {
            assertEquals("d1", deviceId)
            assertEquals("p1", placeId)
            assertEquals("m1", merchantId)
            // The public key URL is derived from the same base URL the device was configured with.
            assertEquals("${backend.baseUrl}/publickey", publicKeyUrl)
        }
        assertTrue("GET /features" in backend.requests)
    }
}
