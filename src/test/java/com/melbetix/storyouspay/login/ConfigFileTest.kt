/*
 * Starts the splash activity with a "config" extra naming a configuration file, and checks which
 * screen it opens and what it stored. A known file stores the consumer key and secret in the
 * connection settings and the merchant, place and device ids in the device config, then opens the
 * waiter screen. An unknown name stores nothing and opens the configuration screen. A device that
 * already has tokens keeps them, and the file's ids are not applied.
 */
package com.melbetix.storyouspay.login

import android.content.Intent
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.SplashActivity
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.startedBySplash
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.configration.ConfigurationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A till configured from the configuration file named by the "config" extra of its start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class ConfigFileTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the splash with the extra and returns the class of the screen it opens. */
    private fun startWithConfig(fileName: String): String? =
        startedBySplash(Intent(app, SplashActivity::class.java).putExtra("config", fileName))?.component?.className

    @Test
    fun configFileStoresDeviceTokensAndOpensMainScreen() {
        // "demo" is a file the splash can read, so the main waiter screen opens.
        assertEquals(WaiterActivity::class.java.name, startWithConfig("demo"))

        val connection = app.getSPCProvider().connectionSettings
        assertEquals("ck-demo-device", connection["consumerKey"])
        assertEquals("cs-demo-secret", connection["consumerSecret"])
        app.repProvider.deviceConfig.apply {
            assertEquals("m1", merchantId)
            assertEquals("p1", placeId)
            assertEquals("d1", deviceId)
        }
    }

    @Test
    fun missingFileLeavesTheDeviceToTheConfigurationScreenAndAConfiguredDeviceKeepsItsTokens() {
        // No file has this name, so no key is stored and configuration is left to its screen.
        assertEquals(ConfigurationActivity::class.java.name, startWithConfig("no-such-country"))
        assertNull(app.getSPCProvider().connectionSettings["consumerKey"])

        // Tokens set directly make the device count as configured before the demo file is offered.
        app.getSPCProvider().connectionSettings.setDeviceTokens("ck-other", "cs-other")
        assertEquals(WaiterActivity::class.java.name, startWithConfig("demo"))
        assertEquals("ck-other", app.getSPCProvider().connectionSettings["consumerKey"])
        // The demo file's merchant id was not applied, because the device was already configured.
        assertNull(app.repProvider.deviceConfig.merchantId)
    }
}
