package com.melbetix.storyouspay.login

import android.os.Looper
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.allViews
import backend.BackendStandIn
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.composeNodes
import com.melbetix.storyouspay.api.configureDevice
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.label
import com.melbetix.storyouspay.api.loginIntent
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.connectionStatus.ConnectionStatusRepository
import com.melbetix.storyouspay.features.login.UsersFragment
import com.melbetix.storyouspay.hash.BCrypt
import com.melbetix.storyouspay.widgets.PinDialView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A waiter who logged in on this till once comes back through the users screen: picks the name,
 * types the PIN and is in; the logout in the navigation returns the till to the users screen.
 */
@RunWith(RobolectricTestRunner::class)
// A screen tall enough for the whole PIN pad (the default 470dp height lays out only its first row).
@Config(application = ManualStartupApp::class, qualifiers = "w320dp-h1000dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinLoginTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()

    @After
    fun tearDown() = backend.stop()

    private val idleUntil = IdleUntil(step = Duration.ofMillis(50), sleepMs = 20)

    private fun nodes(activity: WaiterActivity): List<SemanticsNode> = composeNodes(activity.window.decorView)

    private fun find(activity: WaiterActivity, label: String): SemanticsNode? =
        nodes(activity).firstOrNull { it.label() == label && it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun click(activity: WaiterActivity, label: String) {
        idleUntil({ "$label shown among ${nodes(activity).mapNotNull { it.label() }}, requests ${backend.requests}" }) { find(activity, label) != null }
        find(activity, label)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * The till probes the vendor's API host for internet, which this sandbox can't reach; a till
     * that can't run offline signs the waiter out 30 s (looper time) after a failed probe. This till
     * is online: the probe (started again on every activity resume) is stopped and its answer is
     * what it reports when the host is reachable.
     */
    private fun keepTillOnline() = GlobalContext.get().get<ConnectionStatusRepository>().run {
        stopNetworkCheck()
        javaClass.getDeclaredMethod("apiAvailabilityReceived", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(this, true)
    }

    /** Anna logged in on this till once (web login); her PIN is 1234. */
    private fun webLoggedIn(): WaiterActivity {
        keepTillOnline()
        configureDevice(backend)
        // The main thread runs what the app's startup posted to it (the stored users it read)
        // before the till screen opens, as it does on a device.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(WaiterActivity::class.java, backend.loginIntent()).setup().get()
        keepTillOnline()
        idleUntil({ "web login, requests ${backend.requests}" }) {
            app.repProvider.auth.isLoggedIn() && activity.supportFragmentManager.findFragmentById(R.id.container) !is UsersFragment
        }
        return activity
    }

    private val auth get() = app.repProvider.auth

    /** Person (the navigation's picture) -> the row of [setting]. */
    private fun openPersonSetting(activity: WaiterActivity, setting: Int) {
        activity.openNavigation()
        // The pane slides as frames are drawn.
        idleUntil("the navigation is open") { drawFrame(activity.window.decorView); activity.isOpen() }
        activity.findViewById<View>(R.id.nav_img_holder).performClick()
        fun row() = activity.window.decorView.allViews.firstOrNull { it is TextView && it.text.toString() == app.getString(setting) }
        idleUntil("${app.getString(setting)} row shown") { row() != null }
        (row()!!.parent.parent as View).performClick()
    }

    /** The logout in the navigation; the till shows the users screen. */
    private fun logOut(activity: WaiterActivity) {
        activity.findViewById<View>(R.id.nav_logout).performClick()
        idleUntil({ "users screen after logout" }) { !auth.isLoggedIn() && activity.supportFragmentManager.findFragmentById(R.id.container) is UsersFragment }
    }

    /** Waits until Anna is logged in again ([how]) and the till has left the users screen. */
    private fun awaitAnnaLoggedIn(activity: WaiterActivity, how: String) {
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.container)
        idleUntil({ "$how, container ${shown()}" }) { auth.activeUser.value?.personId == "u1" && shown() !is UsersFragment }
    }

    @Test
    fun waiterChangesHerPinAndTheNextPinLoginTakesIt() {
        val activity = webLoggedIn()

        // Person -> PIN setting: Anna types 4321 and confirms; the backend keeps it.
        openPersonSetting(activity, R.string.pin_setting)
        idleUntil({ "PIN field shown among ${nodes(activity).mapNotNull { it.label() }}" }) { nodes(activity).any { it.label() == "Pin field" } }
        nodes(activity).first { it.label() == "Pin field" }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("4321"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The button's text is its own child node.
        nodes(activity).first { it.label() == app.getString(R.string.confirm_pin) }.parent!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil({ "PIN sent, requests ${backend.requests}" }) { backend.uploads["PUT /api/persons/me"]?.any { "4321" in it } == true }
        idleUntil("stored PIN changed") { auth.activeUser.value?.pinHash?.let { BCrypt.checkpw("4321", it) } == true }

        // After a logout her new PIN logs her in.
        logOut(activity)
        click(activity, "LoggedIn: anna")
        listOf("4", "3", "2", "1").forEach { click(activity, "button $it") }
        idleUntil({ "PIN login, container ${activity.supportFragmentManager.findFragmentById(R.id.container)}" }) { auth.activeUser.value?.personId == "u1" }
    }

    @Test
    fun pinLogsTheWaiterBackInAndLogoutReturnsToTheUsersScreen() {
        val activity = webLoggedIn()

        // Logout: the till shows the users screen; its reload of the users keeps Anna logged in on
        // this till (LoginUsersDao.cleanAndUpdate), and her row still leads to her PIN.
        logOut(activity)

        click(activity, "LoggedIn: anna")
        // Petr's PIN does not open Anna's account.
        listOf("5", "6", "7", "8").forEach { click(activity, "button $it") }
        idleUntil({ "wrong PIN refused" }) {
            nodes(activity).any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == app.getString(R.string.pin_error) } == true }
        }
        assertNull(auth.activeUser.value)
        repeat(4) { click(activity, "button delete") }

        listOf("1", "2", "3", "4").forEach { click(activity, "button $it") }
        awaitAnnaLoggedIn(activity, "PIN login")

        logOut(activity)
        idleUntil({ "Anna listed again: ${nodes(activity).mapNotNull { it.label() }}" }) { find(activity, "LoggedIn: anna") != null }
    }

    /** Keys from an attached keyboard-wedge card reader: [card] then Enter. */
    private fun readCard(activity: WaiterActivity, card: String) {
        val reader = InputDevice.Builder().setId(7).setExternal(true).setSources(InputDevice.SOURCE_KEYBOARD).build()
        (card.map { KeyEvent.KEYCODE_0 + (it - '0') } + KeyEvent.KEYCODE_ENTER).forEach { code ->
            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
                activity.dispatchKeyEvent(KeyEvent(0, 0, it, code, 0).also { event -> shadowOf(event).setDevice(reader) })
            }
        }
    }

    @Test
    fun cardReadOnTheLoginCardSettingIsSavedAndLogsTheWaiterIn() {
        val activity = webLoggedIn()

        // Person -> login card setting: Anna reads her new card and confirms; the backend keeps it.
        openPersonSetting(activity, R.string.cardid_setting)
        idleUntil({ "card field shown among ${nodes(activity).mapNotNull { it.label() }}" }) { nodes(activity).any { it.label() == "Card ID field" } }
        readCard(activity, "0009990001")
        fun confirm() = nodes(activity).firstOrNull { it.label() == app.getString(R.string.confirm) }?.parent
        idleUntil("confirm enabled by the read card") { confirm()?.config?.getOrNull(SemanticsProperties.Disabled) == null }
        confirm()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil({ "card saved, requests ${backend.requests}" }) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.cardid_change_success) }

        // After a logout the new card logs her in.
        logOut(activity)
        readCard(activity, "0009990001")
        awaitAnnaLoggedIn(activity, "card login")
    }

    @Test
    fun cardReadOnTheUsersScreenLogsItsWaiterIn() {
        // Anna's card is 0004711234.
        val activity = webLoggedIn()
        logOut(activity)

        readCard(activity, "1111111111")
        idleUntil({ "unknown card refused" }) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.card_login_error) }
        assertNull(auth.activeUser.value)

        readCard(activity, "0004711234")
        awaitAnnaLoggedIn(activity, "card login")
    }

    @Test
    fun wrongPinShownByThePinPadsListenerStaysShown() {
        val pad = PinDialView(webLoggedIn())
        pad.setListener(object : PinDialView.PinDialListener {
            override fun onFillPin(pin: String) { pad.clearPin(); pad.showError(app.getString(R.string.sign_in_wrong_pin)) }
            override fun onCancelButtonClick() {}
        })
        val field = pad.findViewById<EditText>(R.id.pin_edit_text)
        field.append("9999")
        assertEquals(app.getString(R.string.sign_in_wrong_pin), field.error?.toString())
        assertEquals("", field.text.toString())
    }
}
