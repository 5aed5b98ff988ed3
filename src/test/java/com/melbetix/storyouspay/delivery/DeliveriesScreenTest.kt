package com.melbetix.storyouspay.delivery

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.DeliveryWrapperFragment
import com.melbetix.storyouspay.print.StandInLanPrinter
import java.io.File
import java.nio.charset.Charset
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The data file's backend with deliveries turned on (posShouldUseNewDelivery) for a master till (its device
 * runs offline), printing at the LAN printer stand-in; with [autoConfirm], its new order o1 asks to be
 * confirmed at once. [newOrders] counts o1 and its copies (o3, o4, ...).
 */
fun deliveryBackend(autoConfirm: Boolean = false, newOrders: Int = 1): BackendStandIn = BackendStandIn(File("stubs/backend/backend-data.json").readText()
    .let { text -> Regex("""\{ "orderId": "o1"[\s\S]*?"additions": null \} \] \},""").find(text)!!.value
        .let { o1 -> text.replace(o1, o1 + (3..newOrders + 1).joinToString("") { o1.replace("\"o1\"", "\"o$it\"") }) } }
    .replace("\"features\": {", "\"features\": { \"posShouldUseNewDelivery\": true,")
    .replace("\"device\": {", "\"device\": { \"offlineMode\": true,")
    .replace("\"printers\": []", "\"printers\": [{\"name\": \"Bar\", \"printerId\": \"pr1\", \"driver\": 19, \"address\": \"127.0.0.1\"}], \"mainPrinterId\": \"pr1\"")
    .replace("\"autoConfirm\": false, \"provider\": \"phone\"", "\"autoConfirm\": $autoConfirm, \"provider\": \"phone\"")
).start().startTls()

/**
 * The deliveries screen: a logged-in waiter opens Deliveries from the navigation, sees the backend's orders,
 * accepts the new one, dispatches the confirmed one and prints the dispatched one's bill.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class, qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeliveriesScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()
    // JUnit builds a new instance for each test, so each test gets its own backend: default
    // options, no auto-confirm and no extra copies.
    private val backend = deliveryBackend()
    // The activity is set after openMainScreen, and idleUntil must not run before then, because
    // its frame lambda reads activity.window.
    private lateinit var activity: WaiterActivity

    @After
    fun tearDown() = backend.stop()

    // The lambda is evaluated only at each wait, which is why it can be declared before activity
    // is assigned.
    private val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { drawFrame(activity.window.decorView) }

    /** The state changes of [orderId] the backend got. */
    private fun state(orderId: String) = backend.uploads["PUT /delivery/m1-p1/orders/$orderId/state"].orEmpty()

    @Test
    fun ordersAreListedAcceptedDispatchedAndTheirBillPrinted() = StandInLanPrinter().use { printer ->
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        // Android starts ProcessLifecycleOwner through the manifest's InitializationProvider, which Robolectric leaves out.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val controller = openMainScreen()
        activity = controller.get()
        controller.webLogin(backend)
        idleUntil({ "logged in, requests ${backend.requests}" }) { app.repProvider.auth.isLoggedIn() }

        activity.openNavigation()
        idleUntil({ "the navigation is open" }) { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_deliveries)!!.performClick()
        idleUntil({ "the deliveries screen" }) { activity.supportFragmentManager.findFragmentById(R.id.container) is DeliveryWrapperFragment }

        // The backend's two orders are listed.
        val list = activity.findViewById<View>(R.id.list_deliveries) as RecyclerView
        // findViewHolderForAdapterPosition gives null for positions that are not laid out, and
        // mapNotNull drops them. An off-screen customer therefore reads as missing, and the wait
        // keeps drawing frames.
        fun row(customer: String) = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { it.findViewById<TextView>(R.id.text_item_delivery_customer)?.text.toString() == customer }
        idleUntil({ "orders listed, requests ${backend.requests}" }) { row("Jan Novak") != null && row("Eva Dvorakova") != null }
        fun button(id: Int) = activity.findViewById<View>(id)!!
        // Action buttons wrap an inner button1, and tap clicks that inner view; the `!!` fails at
        // once if either view is absent.
        fun tap(id: Int) = button(id).findViewById<View>(android.R.id.button1)!!.performClick()

        // The new order is accepted: the backend gets it as confirmed.
        row("Jan Novak")!!.performClick()
        idleUntil({ "the new order's detail" }) {
            (activity.findViewById<View>(R.id.customer_detail_name) as TextView).text.toString() == "Jan Novak" && button(R.id.button_accept).isShown
        }
        tap(R.id.button_accept)
        // The o1 uploads must equal exactly one CONFIRMED body. A second PUT would never match,
        // and the wait would time out.
        idleUntil({ "accepted, requests ${backend.requests}" }) { state("o1") == listOf("""{"state":"CONFIRMED"}""") }
        // Once accepted, the accept button must hide, so the order cannot be confirmed twice.
        idleUntil({ "the accepted order can't be accepted again" }) { !button(R.id.button_accept).isShown }

        // The confirmed (paid) order is dispatched, then its bill printed.
        row("Eva Dvorakova")!!.performClick()
        // The whole window is searched for a visible TextView with exactly this text. This covers
        // detail views outside the list's own hierarchy.
        fun shown(text: String) = activity.window.decorView.allViews.any { it is TextView && it.text.toString() == text && it.isShown }
        idleUntil({ "the confirmed order's detail with its item's note and addition" }) {
            button(R.id.button_dispatch).let { it.isShown && it.isEnabled } && shown("Hot milk on the side") && shown("Milk")
        }
        // The screenshot is taken before dispatching, so it shows the confirmed order's detail
        // with its note and addition.
        save()
        tap(R.id.button_dispatch)
        // As with o1, exactly one DISPATCHED body for o2 is accepted.
        idleUntil({ "dispatched, requests ${backend.requests}" }) { state("o2") == listOf("""{"state":"DISPATCHED"}""") }
        idleUntil({ "print bill offered" }) { button(R.id.button_print_bill).let { it.isShown && it.isEnabled } }
        tap(R.id.button_print_bill)
        // Jobs are decoded as cp852. One job must hold both the item and bill number 2026-0000018.
        idleUntil({ "bill printed: ${printer.jobs.map { String(it, Charset.forName("cp852")) }}, requests ${backend.requests}" }) {
            printer.jobs.any { String(it, Charset.forName("cp852")).let { text -> "Espresso" in text && "2026-0000018" in text } }
        }
    }

    /** A picture of the screen, target/screens/deliveries.png. */
    private fun save() {
        val root = activity.window.decorView
        // The bitmap matches the laid-out decor view. A zero width or height would make
        // createBitmap throw, so the view must already be measured.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates target/screens if it is missing, and the PNG overwrites any earlier
        // deliveries.png.
        File("target/screens").apply { mkdirs() }.resolve("deliveries.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
