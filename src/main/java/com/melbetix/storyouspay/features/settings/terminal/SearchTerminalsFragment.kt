/*
 * Shows a settings screen that searches for payment terminals, lists each one found as a tappable
 * row, and pairs the one the user picks. Discovery starts once the view exists and collects the
 * view model's terminal flow into rows. When the flow ends, the loading row is swapped for a retry
 * row, and a dialog may offer another search if nothing turned up. Tapping a terminal runs the
 * pairing path that fits its helper, then sets it up through the view model, posts a fragment
 * result and navigates back. The two status rows are built once and reused by every search.
 */
package com.melbetix.storyouspay.features.settings.terminal

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import com.melbetix.storyouspay.features.settings.components.MelbetixPreferenceGroupAdapter
import com.melbetix.storyouspay.features.settings.components.allowDividerBelow
import com.melbetix.storyouspay.features.settings.lifecycleOnEach
import com.melbetix.storyouspay.features.settings.setDrawable
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.helpers.BluetermTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.LocalPairableTerminal
import com.melbetix.storyouspay.model.terminal.helpers.PairingResult
import com.melbetix.storyouspay.model.terminal.helpers.openPayAppNotConfiguredDialog
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class SearchTerminalsFragment : PreferenceFragmentCompat(), SettingsScreen {

    private val viewModel: TerminalViewModel by viewModels()
    private lateinit var inProgressPref: LoadingIconViewPreference
    private lateinit var retrySearchPref: Preference
    /**
     * Counts down from Int.MAX_VALUE - 1, so each terminal row gets a smaller explicit order than
     * the one before it: the first gets Int.MAX_VALUE - 1, the second Int.MAX_VALUE - 2. It is
     * never reset between searches.
     */
    private var terminalOrder = Int.MAX_VALUE - 1

    override val screenTitle get() = getString(R.string.settings_terminal_search)

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen) =
        MelbetixPreferenceGroupAdapter(preferenceScreen)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is built in code. The status rows are only created here;
        // startTerminalDiscovery adds them later.
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
            inProgressPref = createInProgressPreference()
            retrySearchPref = createRetryDiscovery()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setNavigation(breadCrumbs)
        startTerminalDiscovery()
    }

    private fun createRetryDiscovery(): Preference {
        val searchAgainPref = Preference(requireContext()).apply {
            key = "retry_discovery"
            title = getString(R.string.search_again)
            isVisible = true
            setDrawable(R.drawable.fa_rotate_light)
            allowDividerBelow()

            setOnPreferenceClickListener {
                MelbetixLog.uiButton("Retry printer discovery")

                // Clears the earlier terminal rows and this retry row before the new search adds
                // the loading row again.
                preferenceScreen.removeAll()
                startTerminalDiscovery()
                true
            }
        }
        return searchAgainPref
    }

    private fun createInProgressPreference(): LoadingIconViewPreference {
        val searchingPref = LoadingIconViewPreference(requireContext()).apply {
            key = "discovery_in_progress"
            title = getString(R.string.settings_terminal_search_inprogress)
            isWidgetLoading = true
            isVisible = true
            allowDividerBelow()
        }
        return searchingPref
    }

    private fun startTerminalDiscovery() {
        preferenceScreen.addPreference(inProgressPref)

        // The count is local to each search, so the no-terminal check reflects only this run.
        var foundTerminals = 0
        lifecycleScope.launch {
            viewModel.discoverTerminals().onEach { terminal ->
                foundTerminals++
                val preference = createPairTerminalPreference(terminal)
                preferenceScreen.addPreference(preference)
            }.onCompletion {
                preferenceScreen.removePreference(inProgressPref)
                preferenceScreen.addPreference(retrySearchPref)

                // The context check keeps the dialog from opening while the fragment is detached.
                if (foundTerminals == 0 && viewModel.useBluetermDialog && context != null) {
                    openNoTerminalFoundDialog()
                }
            }.collect()
        }
    }

    private fun openNoTerminalFoundDialog() {
        val dialog = NoTerminalFoundDialog.newInstance()
        // The result is observed against this fragment's lifecycle. True removes the retry row,
        // because the new search adds it again when it finishes. False leaves the screen.
        dialog.result.lifecycleOnEach(lifecycle) { retrySearch ->
            if (retrySearch) {
                preferenceScreen.removePreference(retrySearchPref)
                startTerminalDiscovery()
            } else {
                navigateBack()
            }
        }
        dialog.show(childFragmentManager, null)
    }

    private fun createPairTerminalPreference(terminal: Terminal) =
        LoadingIconViewPreference(requireContext()).apply {
            // Joins only the non-null parts, so name "Front" with serial "42" gives "Front 42",
            // and a null serial gives just "Front".
            title = listOfNotNull(
                terminal.deviceName,
                terminal.credentials.serialNumber
            ).joinToString(separator = " ")

            setDrawable(R.drawable.fa_mobile_dollar_light)

            val connectionName = getConnectionName(terminal)
            // A PIN of 1234 adds ", PIN: 1234" to the summary. No PIN adds nothing.
            val pin = terminal.helper.pin?.let { ", PIN: $it" } ?: ""
            summary = getString(R.string.connected_using, connectionName) + pin

            order = terminalOrder--

            setOnPreferenceClickListener {
                lifecycleScope.launch {
                    // The row's spinner shows for the whole pairing attempt.
                    isWidgetLoading = true
                    pairTerminal(terminal)
                    isWidgetLoading = false
                }
                true
            }
        }

    private suspend fun pairTerminal(terminal: Terminal) {
        val helper = terminal.helper

        // Blueterm terminals show the dialog and fall straight through to setup without waiting;
        // the dialog's result calls doCancel. Locally pairable terminals reach setup only on
        // success. Any other helper goes directly to setup.
        if (helper is BluetermTerminalHelper) {
            val dialog = PressTerminalGreenButtonDialog.newInstance()
            dialog.result.lifecycleOnEach(lifecycle) {
                terminal.doCancel(requireContext()) {}
            }
            dialog.show(childFragmentManager, null)
        } else if (helper is LocalPairableTerminal) {
            when (val result = helper.pair(requireContext())) {
                is PairingResult.Success -> {}
                is PairingResult.Failed.PayAppNotConfigured -> {
                    // Passes the given package name to the shared not-configured dialog, then
                    // stops before setup.
                    openPayAppNotConfiguredDialog(requireContext(), "com.belrono.terminal")
                    return
                }

                is PairingResult.Failed -> {
                    TerminalPairingFailedDialog.newInstance(result).show(childFragmentManager, null)
                    return
                }
            }
        }

        try {
            viewModel.setupTerminal(terminal)
            // The bundle is empty, so only the key tells the listener that setup completed.
            setFragmentResult(SEARCH_REQUEST_KEY, bundleOf())
            navigateBack()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Timber.e(t, "Can not pair terminal: $terminal")
            TerminalPairingFailedDialog.newInstance(PairingResult.Failed.Unknown).show(childFragmentManager, null)
        }
    }

    /**
     * Maps the connection-type constant to a label. Any unlisted value shows the unknown string.
     */
    private fun getConnectionName(terminal: Terminal) = when (terminal.terminal.connectionType) {
        ExternalDevice.CONN_LAN -> getString(R.string.conn_lan)
        ExternalDevice.CONN_WIFI -> getString(R.string.conn_wifi)
        ExternalDevice.CONN_BT -> getString(R.string.conn_bluetooth)
        ExternalDevice.CONN_SERIAL -> getString(R.string.conn_serial)
        ExternalDevice.CONN_EXTERNAL -> getString(R.string.conn_external)
        else -> getString(R.string.unknown)
    }

    companion object {
        /**
         * Key under which a finished setup is reported. Listeners must register with this same
         * key.
         */
        const val SEARCH_REQUEST_KEY = "searchRequestKey"
    }
}
