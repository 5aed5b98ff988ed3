package com.melbetix.storyouspay.features.kiosk

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.melbetix.kiosk.KioskActions
import com.melbetix.kiosk.KioskActivity
import com.melbetix.kiosk.KioskException
import com.melbetix.kiosk.KioskJavascriptInterface
import com.melbetix.kiosk.Order
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.settings.terminal.TerminalViewModel
import com.melbetix.storyouspay.fragments.NavigationFragment.AppContext
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.newInstance
import com.melbetix.terminal.ecreft.EcrEftStandInTerminal
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import com.melbetix.terminal.ecreft.protocol.getNumericVariable
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's side of the kiosk page: the menu it offers, an order that cannot be paid and an order
 * paid by card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class KioskFunctionsTest {

    @Test
    fun kioskOffersTheMenuAndRefusesUnknownProducts() = runBlocking {
        MelbetixKioskFunctions().assign()
        // A device without a menu offers nothing.
        assertEquals(emptyList<Any>(), KioskActions.getMenu())
        try {
            KioskActions.payOrder(RuntimeEnvironment.getApplication(), Order("ok", "failed", mapOf("p-404" to 1)))
            fail("paid an order of an unknown product")
        } catch (e: KioskException) {
            assertEquals(KioskException.ERROR_PRODUCT_NOT_FOUND, e.code)
            assertEquals("Product p-404 not found in menu.", e.message)
        }
    }

    /**
     * A kiosk opened from the devices screen of a logged-in till: the page takes two products of
     * the menu the bridge hands out and pays them on the paired card terminal (the ECR-EFT
     * stand-in); the page hears of the success and the backend gets the order and its card bill.
     */
    @Test
    fun kioskPaysTwoProductsOfItsMenuByCard() {
        val app = RuntimeEnvironment.getApplication()
        val idleUntil = IdleUntil(sleepMs = 20)
        // The data file's menu with a second product, and the card among the place's payment methods.
        val backend = BackendStandIn(JsonParser.parseString(File("stubs/backend/backend-data.json").readText()).asJsonObject.apply {
            val drinks = getAsJsonObject("menu")["items"].asJsonArray[0].asJsonObject["items"].asJsonArray
            drinks.add(drinks[0].asJsonObject.deepCopy().apply { addProperty("productId", "p:uaGU5ZTRm"); addProperty("name", "Tea") })
            getAsJsonObject("stateInit")["paymentMethods"].asJsonArray.add(JsonParser.parseString(
                """{"code":"card","name":"Card","supported":true,"choosableFromPos":true,"enabled":true}"""))
        }.toString()).start().startTls()
        val terminal = EcrEftStandInTerminal { packet ->
            when (packet.command) {
                PacketType.T1 -> listOf(Packet(PacketType.T2.getPacketParams(packet.token, "160", "StandIn", "EFT", "T0001")))
                PacketType.S1 -> listOf(Packet(PacketType.S2.getPacketParams(packet.token, 0, byteArrayOf(0x12, 0x34), "AGENT",
                    "EFT-7", "AUTH-42", packet.getNumericVariable("GrossSalesAmount"), 0, "VISA", "Approved")))
                else -> emptyList()
            }
        }
        try {
            FeatureFlagging.lockValueForTests("showKiosk", true)
            configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
            val activity = openMainScreen().webLogin(backend).get()
            idleUntil("logged in") { app.repProvider.auth.isLoggedIn() }
            // The terminal is paired as the terminal settings pair it.
            idleUntil.onWorker { TerminalViewModel(app).setupTerminal(Terminal.create(newInstance("ecreft", "ECR-EFT", terminal.address))) }

            // Devices -> Kiosk -> Open kiosk starts the kiosk page.
            app.repProvider.appState.setAppContext(AppContext.DEVICES)
            shadowOf(Looper.getMainLooper()).idle()
            val devices = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            val list = devices.findViewById<ListView>(R.id.devices)
            val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ExternalDevice<*>).deviceName }
            list.performItemClick(null, names.indexOf(app.getString(R.string.kiosk)), 0)
            shadowOf(Looper.getMainLooper()).idle()
            devices.findViewById<View>(R.id.openKiosk).performClick()
            val kiosk = Robolectric.buildActivity(KioskActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            val webView = kiosk.requireViewById<WebView>(com.melbetix.kiosk.R.id.webview)
            val bridge = shadowOf(webView).getJavascriptInterface("Native") as KioskJavascriptInterface

            var menu = listOf<String>()
            idleUntil({ "menu: $menu" }) {
                menu = JsonParser.parseString(bridge.getMenu()).asJsonArray.map { it.asJsonObject["productId"].asString }
                menu.size == 2
            }
            bridge.payOrder("""{"onSuccessMethod":"ok","onFailureMethod":"failed","items":{"${menu[0]}":2,"${menu[1]}":1}}""")
            idleUntil({ "page called back" }) { shadowOf(webView).lastEvaluatedJavascript != null }
            assertEquals("""ok({"code":200,"message":"Payment succeeded."})""", shadowOf(webView).lastEvaluatedJavascript)
            // 2 x 45 + 45 paid on the terminal; the backend gets the order of both products and its bill.
            assertEquals(13500, terminal.received.single { it.command == PacketType.S1 }.getNumericVariable("GrossSalesAmount"))
            fun updates() = backend.uploads.filterKeys { it.endsWith("/api/ps/update") }.values.flatten()
            idleUntil({ "order and bill uploaded: ${updates()}" }) {
                updates().any { "Espresso" in it && "Tea" in it } && updates().any { "\"payCode\":\"card\"" in it && "\"finalPrice\":135," in it }
            }
        } finally {
            FeatureFlagging.unlockValueForTests("showKiosk")
            terminal.close()
            backend.stop()
        }
    }
}
