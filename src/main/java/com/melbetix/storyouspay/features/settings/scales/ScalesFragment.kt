/*
 * Builds the USB scale settings screen in code from ScalesViewModel. It has three rows: a
 * read-only connection status, a protocol picker and a connection test. onCreatePreferences
 * creates the three rows and assigns the lateinit fields. It then starts a coroutine that re-reads
 * the view model once per second and rewrites each row's summary, selectability and visibility.
 * Choosing a protocol writes it back to the view model, and tapping the test row runs
 * viewModel.testConnection while the row's widget shows a loading state.
 */
package com.melbetix.storyouspay.features.settings.scales

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import com.melbetix.storyouspay.features.usb.scale.ScaleProtocol
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class ScalesFragment() : PreferenceFragmentCompat(), SettingsScreen {

    override val screenTitle: String
        get() = getString(R.string.scale)

    private lateinit var connectedScale: Preference
    private lateinit var scaleProtocol: ListPreference
    private lateinit var connectionTest: LoadingIconViewPreference
    private val viewModel by viewModels<ScalesViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
            connectedScale = createConnectedScalePref().also { addPreference(it) }
            scaleProtocol = createScaleProtocolPref().also { addPreference(it) }
            connectionTest = createConnectionTestPref().also { addPreference(it) }
        }
        // Refresh the scale state every second while the fragment's lifecycle is active
        lifecycleScope.launch {
            // The loop only ends when lifecycleScope is cancelled, at ensureActive or delay.
            while (true) {
                ensureActive()
                with(connectedScale) {
                    // A null protocol name is shown as no scale connected.
                    summary = viewModel.connectedScaleProtocolName
                        ?.let { requireContext().getString(R.string.settings_scale_connected_summary, it) }
                        ?: requireContext().getString(R.string.settings_scale_connected_none)
                }
                scaleProtocol.updateScaleProtocolPref()
                connectionTest.updateConnectionTestPref()
                delay(1.seconds)
            }
        }
    }

    private fun createConnectedScalePref() = Preference(requireContext()).apply {
        key = "scale_connected"
        title = context.getString(R.string.settings_scale_connected_title)
        summary = context.getString(R.string.settings_scale_connected_none)
        isSelectable = false
    }

    private fun createScaleProtocolPref() = ListPreference(requireContext()).updateScaleProtocolPref()

    /**
     * The same function builds the row and refreshes it every second, so both paths set identical
     * key, entries and listener.
     */
    private fun ListPreference.updateScaleProtocolPref() = apply {
        key = "scale_protocol"
        title = context.getString(R.string.settings_scale_protocol)
        // While a scale is connected, the summary shows the already-connected text instead of the
        // protocol name.
        summary = if (viewModel.scaleConnected) requireContext().getString(R.string.settings_scale_protocol_already_connected) else viewModel.scaleProtocol.name
        entries = viewModel.scaleProtocols
        entryValues = viewModel.scaleProtocols
        dialogTitle = context.getString(R.string.settings_scale_protocol)
        value = viewModel.scaleProtocol.name

        // The protocol is locked while a scale is connected.
        isSelectable = !viewModel.scaleConnected

        setOnPreferenceChangeListener { _, newValue ->
            val selectedProtocol = newValue.toString()
            // A name that matches no ScaleProtocol falls back to DIALOG_06.
            val newProtocol = ScaleProtocol.values().find { selectedProtocol == it.name } ?: ScaleProtocol.DIALOG_06
            viewModel.scaleProtocol = newProtocol
            summary = selectedProtocol
            // Returning true accepts the change, so the ListPreference keeps the new value.
            true
        }
    }

    private fun createConnectionTestPref() = LoadingIconViewPreference(requireContext()).updateConnectionTestPref()

    private fun LoadingIconViewPreference.updateConnectionTestPref(): LoadingIconViewPreference = apply {
        key = "scale_connection_test"
        title = context.getString(R.string.preferences_device_state)
        isVisible = viewModel.scaleConnected
        // The summary is cleared only while disconnected, so a test result stays visible while the
        // scale is connected.
        if (viewModel.scaleConnected.not())
            summary = ""

        setOnPreferenceClickListener {
            isWidgetLoading = true
            // The test runs in a coroutine so the click returns at once, and loading is turned off
            // after the result is shown.
            lifecycleScope.launch {
                summary = viewModel.testConnection(context)
                isWidgetLoading = false
            }
            true
        }
    }

}
