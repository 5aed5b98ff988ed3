/*
 * Loads KioskActivity under Robolectric with a url extra and drives its JavaScript bridge,
 * registered as Native, directly. Tests swap the global KioskActions handlers and
 * KioskSettings.paymentTimeout. restore tears the activity down and resets those values, so one
 * test's handlers do not carry into the next. pay calls payOrder on the bridge and polls the
 * WebView shadow until a new evaluated script appears: a call to the order's success or failure
 * method with a JSON code and message.
 */
package com.melbetix.kiosk

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The kiosk page's `Native` bridge: the page URL, the menu and the result codes a payment reports
 * back to the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KioskActivityTest {

    /**
     * Read when the test instance is built, before any test changes the setting, so restore can
     * put the original back.
     */
    private val timeout = KioskSettings.paymentTimeout

    private var kiosk: org.robolectric.android.controller.ActivityController<KioskActivity>? = null

    @After
    fun restore() {
        // The safe calls skip teardown for a test that never built the activity.
        kiosk?.pause()?.stop()?.destroy()
        KioskSettings.paymentTimeout = timeout
        // The handlers are reset to a no-op payment and an empty menu. Their earlier values are
        // not saved.
        KioskActions.payOrder = { _, _ -> }
        KioskActions.getMenu = { listOf() }
    }

    private fun webView(): WebView {
        val activity = Robolectric.buildActivity(KioskActivity::class.java,
            android.content.Intent().putExtra("url", "http://127.0.0.1/kiosk")).setup().also { kiosk = it }.get()
        // requireViewById throws if the layout has no webview, failing the test at once.
        return activity.requireViewById(R.id.webview)
    }

    /** Pays [order] through the page's bridge and returns the script the page is called back with. */
    private fun pay(webView: WebView, order: String): String? {
        val bridge = shadowOf(webView).getJavascriptInterface("Native") as KioskJavascriptInterface
        // The callback is detected as a change from this value, so a script left by an earlier
        // payment on the same WebView is not taken as the result.
        val before = shadowOf(webView).lastEvaluatedJavascript
        bridge.payOrder(order)
        // Up to 250 rounds of 20 ms, about five seconds. Idling the main looper runs work posted
        // to it before the shadow is checked.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(webView).lastEvaluatedJavascript?.takeIf { it != before }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun bridgeServesMenuAndReportsPaymentResults() {
        val webView = webView()
        assertEquals("http://127.0.0.1/kiosk", shadowOf(webView).lastLoadedUrl)

        KioskActions.getMenu = { listOf() }
        val bridge = shadowOf(webView).getJavascriptInterface("Native") as KioskJavascriptInterface
        // An empty menu is serialized as [].
        assertEquals("[]", bridge.getMenu())

        val paid = mutableListOf<Map<String, Int>>()
        KioskActions.payOrder = { _, order -> paid += order.items }
        // A successful payment calls onSuccessMethod with code 200, and the handler sees the items
        // map p1 to 2.
        assertEquals("""ok({"code":200,"message":"Payment succeeded."})""",
            pay(webView, """{"onSuccessMethod":"ok","onFailureMethod":"failed","items":{"p1":2}}"""))
        assertEquals(listOf(mapOf("p1" to 2)), paid)
    }

    @Test
    fun failedPaymentsReportTheirCodes() {
        val webView = webView()
        fun order(failed: String) = """{"onSuccessMethod":"ok","onFailureMethod":"$failed","items":{"p9":1}}"""

        // The KioskException code decides the result: ERROR_PRODUCT_NOT_FOUND is reported as 404
        // through onFailureMethod, with the exception's message.
        KioskActions.payOrder = { _, _ -> throw KioskException(KioskException.ERROR_PRODUCT_NOT_FOUND, "Product p9 not found in menu.") }
        assertEquals("""notFound({"code":404,"message":"Product p9 not found in menu."})""", pay(webView, order("notFound")))

        KioskActions.payOrder = { _, _ -> throw IllegalStateException() }
        // An exception that is not a KioskException is reported as 500, and its null message as an
        // empty string.
        assertEquals("""unknown({"code":500,"message":""})""", pay(webView, order("unknown")))

        // The handler suspends for 10 seconds, far beyond a timeout of 50, so the payment times
        // out. Only the 504 code prefix is checked, not the message.
        KioskSettings.paymentTimeout = 50
        KioskActions.payOrder = { _, _ -> delay(10_000) }
        val timedOut = pay(webView, order("timedOut"))!!
        assertEquals(true, timedOut.startsWith("""timedOut({"code":504"""))
    }
}
