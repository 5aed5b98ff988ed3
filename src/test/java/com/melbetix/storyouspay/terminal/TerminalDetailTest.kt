package com.melbetix.storyouspay.terminal

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.preference.Preference
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import com.melbetix.storyouspay.features.settings.terminal.TerminalDetailFragment
import com.melbetix.storyouspay.features.settings.terminal.SearchTerminalsFragment
import com.melbetix.storyouspay.features.settings.terminal.TerminalViewModel
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalProvider
import com.melbetix.storyouspay.model.terminal.newInstance
import com.melbetix.terminal.ecreft.EcrEftStandInTerminal
import com.melbetix.terminal.gpterminalslib.allInOne.GPTerminal
import com.melbetix.terminal.ecreft.protocol.Packet
import com.melbetix.terminal.ecreft.protocol.PacketType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The terminal detail screen of the settings for the paired terminal: its status comes from a
 * handshake with the terminal (the ECR-EFT stand-in), and unpairing (offered by terminals with the
 * unpair function, here a remote terminal) stores the unpaired terminal in place of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class TerminalDetailTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The main looper's clock moves on while waiting. */
    private val idleUntil = IdleUntil(step = Duration.ofMillis(100), sleepMs = 20)

    /** Pairs [terminal] as the terminal search does and opens its detail screen. */
    private fun openDetailOf(terminal: Terminal): TerminalDetailFragment {
        idleUntil.onWorker("paired") { TerminalViewModel(app).setupTerminal(terminal) }
        idleUntil("stored terminal shown") { app.repProvider.deviceConfig.getTerminalLive().value == terminal }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return TerminalDetailFragment().also {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
    }

    private fun TerminalDetailFragment.row(key: String): Preference? = preferenceScreen.findPreference(key)

    @Test
    fun showsTheStatusOfThePairedEcrEftTerminal() = EcrEftStandInTerminal { packet ->
        if (packet.command == PacketType.T1) listOf(Packet(PacketType.T2.getPacketParams(packet.token, "160", "StandIn", "EFT", "T0001")))
        else emptyList()
    }.use { standIn ->
        val screen = openDetailOf(Terminal.create(newInstance("ecreft", "ECR-EFT", standIn.address)))
        val state = screen.row("terminal_state") as LoadingIconViewPreference

        idleUntil("status shown") { state.summary?.contains(app.getString(R.string.online)) == true }
        assertTrue(state.summary!!.startsWith(app.getString(R.string.ecreft_terminal_description)))
        assertFalse(state.isWidgetIconVisible)
        assertEquals("ECR-EFT", screen.row("terminal_name")!!.summary)
        assertEquals(standIn.address, screen.row("terminal_address")!!.summary)
        // Online and without a key yet: the key pairing is offered; ECR-EFT has no unpair.
        assertTrue(screen.row("terminal_pair_keys")!!.isVisible)
        assertEquals(app.getString(R.string.pair), screen.row("terminal_pair_keys")!!.title)
        assertFalse(screen.row("terminal_unpair")!!.isVisible)

        // The terminal goes away: a tap on the status asks it again.
        standIn.close()
        state.performClick()
        idleUntil("offline shown") { state.summary?.contains(app.getString(R.string.offline)) == true }
        assertTrue(state.isWidgetIconVisible)
        assertFalse(screen.row("terminal_pair_keys")!!.isVisible)
    }

    @Test
    fun searchListsTheInstalledAppTerminalAndPairsIt() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = GPTerminal.PKG_PAY_APP_PAX_E_SERIES })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val search = SearchTerminalsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, search).commitNow()

        // The Bluetooth search asks for its permission from its worker thread; the app terminal is listed.
        fun found() = (0 until search.preferenceScreen.preferenceCount).map { search.preferenceScreen.getPreference(it) }
            .firstOrNull { it.title == app.getString(R.string.gp_terminal_name) }
        idleUntil("terminal listed") { found() != null }
        assertEquals(app.getString(R.string.location_required_to_bt_discovery),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())

        found()!!.performClick()
        idleUntil("paired") { app.repProvider.deviceConfig.getTerminalLive().value?.credentials?.type == "gpterm_e" }
    }

    @Test
    fun unpairRemovesTheStoredTerminal() {
        val screen = openDetailOf(Terminal.create(newInstance("trt_remote", "Remote", "127.0.0.1:9080")))
        assertEquals("trt_remote", app.getSPCProvider().deviceConfig.getTerminal().type)

        screen.row("terminal_unpair")!!.performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil("unpaired") { app.repProvider.deviceConfig.getTerminalLive().value == Terminal.UNPAIRED_TERMINAL }
        assertEquals(Terminal.UNPAIRED_TERMINAL, TerminalProvider(app.getSPCProvider().deviceConfig).loadTerminal())
        // The screen now offers the terminal search instead of the terminal's rows.
        idleUntil("empty screen") { screen.row("terminal_search") != null }
        assertNull(screen.row("terminal_name"))
    }

    @Test
    fun unpairOfABluetoothTerminalWithoutAnAddressAnswersFalse() {
        // No address was found for it: the device lookup fails, and unpair reports that instead of crashing.
        assertFalse(Terminal.create(newInstance("blueterm", "ICMP-01")).unpair(app))
    }
}
