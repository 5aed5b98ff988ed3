package com.melbetix.storyouspay.fiscal

import android.Manifest
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import backend.BackendStandIn
import com.google.android.material.tabs.TabLayout
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor.DaldenorStandIn
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.design.TextInputLabelLayout
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.openMainScreen
import com.melbetix.storyouspay.api.webLogin
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.settings.SettingsFragment
import java.io.StringWriter
import java.time.Duration
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.melbetix.daldenor_ui.R as DaldenorR

/**
 * The configured Slovak till of [backend] (location granted) with waiter u1 logged in (web login) and daldeNor ready:
 * Settings › Cash register › daldeNor from the main screen's navigation, and there the button of the string [buttonText].
 * Returns the main screen and the wait that draws its frames.
 */
internal fun openDaldenorSetting(backend: BackendStandIn, buttonText: Int): Pair<WaiterActivity, IdleUntil> {
    val app = RuntimeEnvironment.getApplication()
    // Both location permissions are granted on the shadow application before the main screen
    // opens.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    configureDevice(backend, deviceId = "d1", placeId = "p1", merchantId = "m1")
    val controller = openMainScreen()
    val activity = controller.get()
    // Each polling step draws a frame of the main screen's window; step and sleepMs set how each
    // step advances (16 ms, 10 ms).
    val idleUntil = IdleUntil(step = Duration.ofMillis(16), sleepMs = 10) { drawFrame(activity.window.decorView) }
    controller.webLogin(backend)
    // The wait also covers daldeNor: requireInstance throws until an instance exists, so
    // runCatching turns that into a condition that can be polled.
    idleUntil({ "logged in with daldeNor ready" }) {
        app.repProvider.auth.isLoggedIn() && runCatching { Daldenor.requireInstance() }.isSuccess
    }

    // The navigation is clicked only once it reports open, as the settings item is reached through
    // it.
    activity.openNavigation()
    idleUntil({ "the navigation is open" }) { activity.isOpen() }
    activity.findViewById<View>(R.id.nav_settings)!!.performClick()
    // Looks up the preference screen in the settings fragment's child container; it is null until
    // both fragments are attached, which tapRow waits out.
    fun shown(): Fragment? = (activity.supportFragmentManager.findFragmentById(R.id.container) as? SettingsFragment)
        ?.childFragmentManager?.findFragmentById(R.id.preferences_settings)
    fun tapRow(key: String) {
        // The row is looked up again after the wait, because each tap can replace the shown
        // preference screen.
        idleUntil({ "row $key is shown in ${shown()}" }) { (shown() as? PreferenceFragmentCompat)?.findPreference<Preference>(key) != null }
        (shown() as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
    }
    // Two levels down: row pos, then row pos_daldenor on the page that pos shows.
    tapRow("pos")
    tapRow("pos_daldenor")
    // The string is resolved so it can be compared with the text of Compose semantics nodes.
    val text = app.getString(buttonText)
    // Searches the merged semantics of every Compose root in the window and accepts only nodes
    // with a click action, so a plain label with the same text is skipped.
    fun button() = activity.window.decorView.allViews.filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        .firstOrNull { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } && SemanticsActions.OnClick in it.config }
    idleUntil({ "'$text' is shown" }) { button() != null }
    // Invokes the node's click action directly; the wait above guarantees that button() is not
    // null here.
    button()!!.config[SemanticsActions.OnClick].action!!()
    return activity to idleUntil
}

/**
 * A Slovak till's daldeNor location set up from the settings (Cash register › daldeNor › location
 * setup): the user chooses the address tab, fills the address and saves, and the address is
 * registered with daldeNor (the stand-in, served by the backend's startTls()).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DaldenorLocationTest {

    private val daldenor = DaldenorStandIn()
    private val backend = slovakTillBackend(daldenor)

    @After
    fun tearDown() {
        backend.stop()
        daldenor.stop()
    }

    /**
     * Serializes a request's body element to text so the typed values can be searched for as
     * strings.
     */
    private fun xml(element: org.w3c.dom.Element) =
        StringWriter().also { TransformerFactory.newInstance().newTransformer().transform(DOMSource(element), StreamResult(it)) }.toString()

    @Test
    fun addressChosenInTheLocationSetupIsRegistered() {
        val (_, idleUntil) = openDaldenorSetting(backend, R.string.daldenor_location_setup_button)
        // The dialog is recognised by its tab layout; until it appears, the latest dialog may be
        // missing or a different one.
        idleUntil({ "the location dialog is shown" }) { ShadowDialog.getLatestDialog()?.findViewById<View>(DaldenorR.id.tabs) != null }
        val dialog = ShadowDialog.getLatestDialog()

        // The address tab, its fields filled, saved.
        val tabs = dialog.findViewById<TabLayout>(DaldenorR.id.tabs)!!
        // Tabs are matched by their label; if none is Address, the assert's message lists every
        // label.
        val address = (0 until tabs.tabCount).mapNotNull { tabs.getTabAt(it) }.firstOrNull { it.text == "Address" }
        assertNotNull("the dialog offers an Address tab: ${(0 until tabs.tabCount).map { tabs.getTabAt(it)?.text }}", address)
        address!!.view.performClick()
        fun field(id: Int, text: String) = dialog.findViewById<TextInputLabelLayout>(id)!!.editText!!.setText(text)
        field(DaldenorR.id.city, "Bratislava")
        field(DaldenorR.id.street, "Hlavna")
        field(DaldenorR.id.registerNumber, "1234")
        field(DaldenorR.id.orientationNumber, "5A")
        field(DaldenorR.id.zipCode, "81101")
        val save = dialog.findViewById<View>(DaldenorR.id.save)!!
        // Save becomes enabled only once the form is valid, and a click on a disabled button would
        // do nothing.
        idleUntil({ "save is enabled" }) { save.isEnabled }
        save.performClick()

        // daldeNor gets the address as the till's location, and the dialog closes.
        fun registered() = daldenor.requests.filter { it.operation == "RegisterLocationRequest" }.map { xml(it.body) }
        // Every registration request is serialized; the test passes once any one contains all five
        // typed values.
        idleUntil({ "address registered: ${registered()}" }) {
            registered().any { listOf("Bratislava", "Hlavna", "1234", "5A", "81101").all(it::contains) }
        }
        // Closing is checked last, after the registration has been seen.
        idleUntil({ "the dialog is closed" }) { !dialog.isShowing }
    }
}
