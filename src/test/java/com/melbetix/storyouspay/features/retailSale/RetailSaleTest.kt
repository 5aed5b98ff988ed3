package com.melbetix.storyouspay.features.retailSale

import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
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
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.login.UsersFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Retail sale on a configured till: the waiter opens the retail screen from the navigation, picks
 * a category, taps its item, sees it in the session sheet with the sum and pays it in cash.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetailSaleTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start().startTls()
    private lateinit var activity: WaiterActivity

    @After
    fun tearDown() {
        FeatureFlagging.unlockValueForTests("posNewRetailSale")
        backend.stop()
    }

    /** Frames are drawn as the clock goes on, so the pane slides and compositions settle. */
    private val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) {
        drawFrame(activity.window.decorView)
    }

    /** The merged semantics nodes of the retail screen's composition (texts of a clickable row join it). */
    private fun nodes(): List<SemanticsNode> {
        val retail = activity.supportFragmentManager.findFragmentById(R.id.container) as? RetailSaleFragment ?: return emptyList()
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return retail.view?.allViews?.firstNotNullOfOrNull { it as? ViewRootForTest }?.let { all(it.semanticsOwner.rootSemanticsNode) }.orEmpty()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    private fun texts() = nodes().flatMap { it.texts() }

    /** Taps the clickable node showing [text] as the composables' click handlers do. */
    private fun tap(text: String) {
        idleUntil({ "'$text' is shown: ${texts()}, requests ${backend.requests}" }) { nodes().any { text in it.texts() && SemanticsActions.OnClick in it.config } }
        nodes().first { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    }

    private fun updates() = backend.uploads.filterKeys { it.endsWith("/api/ps/update") }.values.flatten()

    @Test
    fun waiterOrdersAnItemOnTheRetailScreenAndPaysInCash() {
        FeatureFlagging.lockValueForTests("posNewRetailSale", true)
        configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
        val controller = openMainScreen()
        activity = controller.get()
        controller.webLogin(backend)
        val fragments = activity.supportFragmentManager
        idleUntil({ "logged in: ${fragments.findFragmentById(R.id.container)}, requests ${backend.requests}" }) {
            app.repProvider.auth.isLoggedIn() && fragments.findFragmentById(R.id.container) !is UsersFragment
        }

        // The navigation offers the retail sale; choosing it shows the retail screen.
        activity.openNavigation()
        idleUntil({ "the navigation is open" }) { activity.isOpen() }
        activity.findViewById<View>(R.id.nav_retail_sale).performClick()
        idleUntil({ "retail screen shown: ${fragments.findFragmentById(R.id.container)}" }) {
            fragments.findFragmentById(R.id.container) is RetailSaleFragment
        }

        // The waiter picks the Drinks category and taps Espresso; the sheet lists it with the sum.
        tap("Drinks")
        tap("Espresso")
        idleUntil({ "the sheet shows the item and its sum: ${texts()}" }) {
            "1 Espresso" in texts() && texts().any { it.startsWith("45") }
        }

        // Cash pays the session: its bill is sent to the backend and the sheet is emptied.
        tap("Cash")
        idleUntil({ "bill uploaded: ${updates()}, requests ${backend.requests}" }) {
            updates().any { "\"bill\"" in it && "Espresso" in it }
        }
        idleUntil({ "the sheet is empty: ${texts()}" }) { "Your shopping list is empty" in texts() }
    }
}
