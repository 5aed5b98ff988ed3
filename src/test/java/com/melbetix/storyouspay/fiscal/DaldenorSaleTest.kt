package com.melbetix.storyouspay.fiscal

import android.Manifest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import android.view.View
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melbetix.daldenor.DaldenorStandIn
import com.melbetix.daldenor.DaldenorStandIn.Companion.child
import com.melbetix.daldenor.DaldenorTestData
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.retailSale.RetailSaleFragment
import com.melbetix.storyouspay.print.StandInLanPrinter
import java.io.File
import java.nio.charset.Charset
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The data file's backend as [edit] changes it for a fiscal till, with the device's main printer
 * on LAN (the stand-in on 127.0.0.1:9100) and the app's fixed hosts served.
 */
internal fun fiscalTillBackend(edit: JsonObject.() -> Unit) = BackendStandIn(JsonParser.parseString(File("stubs/backend/backend-data.json").readText()).asJsonObject.apply {
    getAsJsonObject("device").add("printers", JsonParser.parseString("""[{"name":"Bar","printerId":"pr1","driver":19,"address":"127.0.0.1"}]"""))
    getAsJsonObject("device").addProperty("mainPrinterId", "pr1")
    edit()
}.toString()).start().startTls()

/** The backend of a Slovak till ([fiscalTillBackend]) with its daldeNor config, as [edit] changes it; [daldenor] serves daldeNor's host. */
internal fun slovakTillBackend(daldenor: DaldenorStandIn, edit: JsonObject.() -> Unit = {}) = fiscalTillBackend {
    getAsJsonObject("merchant").addProperty("countryCode", "SK")
    getAsJsonObject("merchant").addProperty("vatId", DaldenorTestData.DIC)
    // A Slovak place's VAT rate is one daldeNor knows (20 %), not the data file's Czech 21 %.
    getAsJsonObject("stateInit").getAsJsonArray("vats")[0].asJsonObject.apply { addProperty("value", 20.0); addProperty("name", "Basic 20%") }
    getAsJsonObject("menu").getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("items")[0].asJsonObject.getAsJsonObject("placeValues").addProperty("vatRate", 20)
    add("eet", JsonObject().apply {
        addProperty("mode", 1)
        addProperty("identificationData", DaldenorTestData.identificationXml())
        addProperty("authenticationData", DaldenorTestData.authenticationXml)
        addProperty("keyStorePassword", DaldenorTestData.PASSWORD)
        addProperty("privateKeyPassword", DaldenorTestData.PASSWORD)
    })
    edit()
}.apply { tlsHosts["daldenor.financnasprava.sk"] = daldenor }

/** The retail screen as a waiter of a configured till uses it (as RetailSaleTest does). */
internal class RetailScreen(private val backend: BackendStandIn) {
    lateinit var activity: WaiterActivity
    val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { drawFrame(activity.window.decorView) }

    /** Logs waiter u1 in on the configured till and opens the retail screen from the navigation. */
    fun open() {
        val app = RuntimeEnvironment.getApplication()
        FeatureFlagging.lockValueForTests("posNewRetailSale", true)
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        val controller = openMainScreen()
        activity = controller.get()
        controller.webLogin(backend)
        idleUntil({ "logged in" }) { app.repProvider.auth.isLoggedIn() }
        activity.openNavigation()
        idleUntil({ "the navigation is open" }) { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_retail_sale).performClick()
    }

    private fun nodes(): List<SemanticsNode> {
        val retail = activity.supportFragmentManager.findFragmentById(R.id.container) as? RetailSaleFragment ?: return emptyList()
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return retail.view?.allViews?.firstNotNullOfOrNull { it as? ViewRootForTest }?.let { all(it.semanticsOwner.rootSemanticsNode) }.orEmpty()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun tap(text: String) {
        fun node() = nodes().firstOrNull { text in it.texts() && SemanticsActions.OnClick in it.config }
        idleUntil({ "'$text' is shown" }) { node() != null }
        node()!!.config[SemanticsActions.OnClick].action!!()
    }

    /** Sells an Espresso and pays it in cash; waits until the sheet is empty again. */
    fun sellEspressoForCash() {
        tap("Drinks")
        tap("Espresso")
        idleUntil({ "the sheet shows the item" }) { nodes().any { "1 Espresso" in it.texts() } }
        tap("Cash")
        idleUntil({ "the sheet is empty" }) { nodes().any { "Your shopping list is empty" in it.texts() } }
    }
}

/**
 * Retail sales of a Slovak till: checkout fiscalizes each paid bill with daldeNor at the app's
 * fixed host (the stand-in, served by the backend's startTls()), and the bill printed at the
 * device's LAN printer carries the result. A receipt the service does not take is kept with its
 * codes and resent once the service answers again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DaldenorSaleTest {

    private val daldenor = DaldenorStandIn()
    private val printer = StandInLanPrinter()
    private val backend = slovakTillBackend(daldenor)
    private val retail = RetailScreen(backend)
    private val idleUntil = retail.idleUntil

    @After
    fun tearDown() {
        FeatureFlagging.unlockValueForTests("posNewRetailSale")
        backend.stop()
        daldenor.stop()
        printer.close()
    }

    private fun printed() = printer.jobs.map { String(it, Charset.forName("cp852")) }

    private fun receiptNumber(request: DaldenorStandIn.Request) = child(request.body, "ReceiptData").getAttribute("ReceiptNumber")

    @Test
    fun receiptIsRegisteredAndPrintedAndAKeptOneResentWhenTheServiceIsBack() {
        // daldeNor tracks the register's location: the device has granted it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        retail.open()

        // The service refuses: the registration and the resend after it fail, the receipt is kept
        // and printed with its OKP.
        daldenor.mode = DaldenorStandIn.Mode.Fault(-1, "Docasne nedostupne")
        retail.sellEspressoForCash()
        idleUntil({ "receipt tried: ${daldenor.requests.size}" }) { daldenor.requests.size >= 2 }
        val kept = daldenor.requests.first()
        val okp = child(child(kept.body, "ValidationCode"), "OKP").textContent.trim()
        idleUntil({ "kept receipt printed with its OKP $okp: ${printed()}" }) { printed().any { okp in it } }

        // The service answers again: the next sale is registered and printed with the id daldeNor
        // gave it, and the kept receipt is resent.
        daldenor.mode = DaldenorStandIn.Mode.Accept
        val tried = daldenor.requests.size
        retail.sellEspressoForCash()
        fun numbers() = daldenor.requests.drop(tried).map(::receiptNumber)
        idleUntil({ "registered and resent ${receiptNumber(kept)}: ${numbers()}" }) { numbers().size >= 2 && receiptNumber(kept) in numbers() }
        assertTrue(daldenor.requests.drop(tried).all { it.pkpValid == true })
        idleUntil({ "receipt printed with its id: ${printed()}" }) { printed().any { "O-%032X".format(1) in it } }
    }
}
