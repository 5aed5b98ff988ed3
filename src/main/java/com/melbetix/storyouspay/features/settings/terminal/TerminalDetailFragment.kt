/*
 * Shows and manages a single payment terminal on a settings screen built from preference rows.
 * setupScreen picks one of two XML layouts. While the view model holds the unpaired sentinel, it
 * loads the empty layout and checks again when a "searchRequestKey" fragment result arrives.
 * Otherwise it loads the full layout and configures each row from the terminal. Row clicks start
 * coroutines in lifecycleScope that call the terminal or the view model (handshake, maintenance
 * update, key pairing, unsetting), and the row's loading widget is turned on and off around each
 * call. updateStatus is the shared refresh path: it runs at the end of setup and after key
 * changes, rechecks the pairing row and rebuilds the status summary.
 */
package com.melbetix.storyouspay.features.settings.terminal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.settings.PreferenceFragment
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.features.settings.preference
import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalCredentials
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.helpers.KeyPairableHelper
import com.melbetix.storyouspay.services.handlers.TerminalResponseTranslator
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

/**
 * Screen for managing single terminal
 */
class TerminalDetailFragment : PreferenceFragmentCompat(), SettingsScreen {

    /**
     * Scoped to this fragment through viewModels(), so it survives rebuilds of the preference
     * tree; setupScreen reads the current terminal from it on every call.
     */
    internal val viewModel: TerminalViewModel by viewModels()

    override val screenTitle: String get() = getString(R.string.payment_terminal)

    /**
     * The row properties below are nullable, and each setup method uses ?.apply, so nothing
     * happens when the loaded layout has no row with that key.
     */
    private val deviceNamePref: Preference? by preference("terminal_name")
    private val deviceStatePref: LoadingIconViewPreference? by preference("terminal_state")
    private val addressPref: Preference? by preference("terminal_address")
    private val makeClosePref: Preference? by preference("terminal_make_close")
    private val terminalTipsPref: SwitchPreferenceCompat? by preference("terminal_tips_enabled")
    private val updatePref: LoadingIconViewPreference? by preference(KEY_TERMINAL_UPDATE)
    private val unpairPref: Preference? by preference("terminal_unpair")
    private val pairKeysPref: LoadingIconViewPreference? by preference("terminal_pair_keys")
    private val autoPairPref: SwitchPreferenceCompat? by preference(KEY_AUTO_PAIR)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setupScreen(rootKey)
    }

    /**
     * Can be called again at any time: setPreferencesFromResource replaces the whole tree, and
     * every row is set up again from the terminal the view model holds at that moment.
     */
    internal fun setupScreen(rootKey: String?) {
        // The unpaired sentinel is mapped to null so that a single null check chooses the empty
        // layout.
        val terminal = viewModel.terminal.takeIf { it != Terminal.UNPAIRED_TERMINAL }
        if (terminal == null) {
            setPreferencesFromResource(R.xml.preference_terminal_empty, rootKey)
            // When the search flow posts its result, the screen is rebuilt; if a terminal is now
            // set, the full layout replaces the empty one.
            setFragmentResultListener("searchRequestKey") { requestKey, _ ->
                if (requestKey == "searchRequestKey") {
                    setupScreen(rootKey)
                }
            }
        } else {
            setPreferencesFromResource(R.xml.preference_terminal, rootKey)

            setupDeviceNamePref(terminal)
            setupDeviceStatePref(terminal)
            setupAddressPref(terminal)
            setupMakeClosePref(terminal)
            setupTerminalTipsPref(terminal)
            setupUpdatePref(terminal)
            setupUnpairPref(terminal)
            setupPairKeysPref(terminal)
            // Runs a first handshake so the status row shows live state as soon as the screen
            // opens.
            updateStatus(terminal)
        }
    }

    private fun setupDeviceNamePref(terminal: Terminal) {
        // For example, serial "123" and name "Term" give the summary "Term (123)"; a null serial
        // gives just "Term".
        val terminalIdSuffix = terminal.credentials.serialNumber?.let { " ($it)" } ?: ""
        deviceNamePref?.apply {
            summary = "${terminal.deviceName}${terminalIdSuffix}"
        }
    }

    private fun setupDeviceStatePref(terminal: Terminal) {
        deviceStatePref?.apply {
            // The summary is cleared while the row is usable and explains why when the ability is
            // missing.
            isEnabled = terminal.hasTerminalAbility(Terminal.ABILITY_CHECK_STATE)
            summary = if (isEnabled) null else
                getString(R.string.terminal_ability_not_available)

            setOnPreferenceClickListener {
                updateStatus(terminal = terminal)
                true
            }
        }
    }

    private fun setupAddressPref(terminal: Terminal) {
        addressPref?.apply {
            summary = terminal.deviceAddress
            isVisible = !terminal.deviceAddress.isNullOrBlank()
        }
    }

    private fun setupMakeClosePref(terminal: Terminal) {
        makeClosePref?.apply {
            isEnabled = terminal.isFunctionAvailable(Terminal.FUNCTION_TERMINAL_CLOSE)
            // The row is kept hidden; its click listener returns false, so a click is never
            // reported as handled.
            isVisible = false
            summary = if (isEnabled) null else
                getString(R.string.terminal_ability_not_available)

            setOnPreferenceClickListener {
                false
            }

        }
    }

    private fun setupTerminalTipsPref(terminal: Terminal) {
        terminalTipsPref?.apply {
            isChecked = viewModel.tipsInTerminal
            isVisible = terminal.hasTerminalAbility(Terminal.ABILITY_TIPS_IN_TERMINAL)
            isEnabled = viewModel.userCanSetTerminalTips
            // The branches are checked in order. A terminal without the tips ability shows the
            // not-available text. One that has the ability, when the user lacks permission, shows
            // the not-permitted text.
            summary = when {
                isEnabled -> getString(R.string.tips_in_terminal_switch)
                !terminal.hasTerminalAbility(Terminal.ABILITY_TIPS_IN_TERMINAL) -> getString(R.string.terminal_ability_not_available)
                !viewModel.userCanSetTerminalTips -> getString(R.string.tips_in_terminal_switch_not_permitted)
                else -> null
            }

            // toString().toBoolean() gives true only for the text "true". Returning true lets the
            // switch keep its new checked state.
            setOnPreferenceChangeListener { _, newValue ->
                viewModel.tipsInTerminal = newValue.toString().toBoolean()
                true
            }
        }
    }

    private fun setupUpdatePref(terminal: Terminal) {
        updatePref?.apply {
            isEnabled = terminal.isFunctionAvailable(Terminal.FUNCTION_TERMINAL_UPDATE)
            summary = if (isEnabled) null else
                getString(R.string.terminal_ability_not_available)
            setOnPreferenceClickListener {
                MelbetixLog.uiButton("Terminal update")
                // The coroutine is tied to the fragment's lifecycle, so it is cancelled when the
                // fragment is destroyed.
                lifecycleScope.launch {
                    isWidgetLoading = true
                    runCatching {
                        viewModel.maintenanceUpdate(terminal)
                    }.onFailure {
                        Timber.e(it, "Failed to update terminal $terminal.")
                        // requireContext throws when the fragment is detached, so the error dialog
                        // is shown only while the fragment is added.
                        if (isAdded) {
                            val responseTranslator =
                                TerminalResponseTranslator(requireContext())
                            MaterialAlertDialogBuilder(requireContext())
                                .setTitle(TerminalResponseTranslator.getTitle(requireContext()))
                                .setMessage(
                                    responseTranslator.translate(
                                        (it as? TerminalException)?.responseCode ?: -1
                                    )
                                )
                                .show()
                        }
                    }
                    // These run after both success and failure: the warning icon is hidden and the
                    // spinner stops.
                    isWidgetIconVisible = false
                    isWidgetLoading = false
                }
                true
            }
        }
    }

    private fun setupUnpairPref(terminal: Terminal) {
        unpairPref?.apply {
            isVisible = terminal.isFunctionAvailable(Terminal.FUNCTION_TERMINAL_UNPAIR)
            // The click counts as handled unless opening the confirmation dialog throws, for
            // example through requireContext on a detached fragment.
            setOnPreferenceClickListener {
                runCatching {
                    unpairTerminal(terminal)
                }.isSuccess
            }
        }
    }

    private fun setupPairKeysPref(terminal: Terminal) {
        pairKeysPref?.apply {
            // The cast requires the status to be a TerminalStatus, or it throws
            // ClassCastException. The title offers unpair when a key exists and pair otherwise.
            val status = terminal.status as TerminalStatus
            title = getString(if (status.hasKey) R.string.unpair else R.string.pair)
            // The row is shown only when the terminal is online and its helper supports key
            // pairing.
            isVisible = status.isOnline && terminal.helper is KeyPairableHelper

            setOnPreferenceClickListener {
                pairKeys(this, terminal)
                true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
    }

    /**
     * Does nothing for terminals that cannot report state. Otherwise it launches its own coroutine
     * and returns at once, so callers do not wait for the handshake.
     */
    internal fun updateStatus(terminal: Terminal) {
        if (!terminal.hasTerminalAbility(Terminal.ABILITY_CHECK_STATE)) return

        lifecycleScope.launch {
            deviceStatePref?.isWidgetLoading = true
            // A handshake failure is reduced to a boolean; the exception is dropped and only
            // drives the icon below.
            val success = runCatching { terminal.handshake(requireContext()) }.isSuccess
            // Make a check point.
            ensureActive()

            // The handshake can change the online and key state, so the pairing row's title and
            // visibility are worked out again.
            setupPairKeysPref(terminal)
            // Short delay before showing the final status.
            delay(1.seconds)
            deviceStatePref?.apply {
                // The warning icon appears only when the handshake failed.
                isWidgetIconVisible = !success
                isWidgetLoading = false
                // Each present part adds a line ending in '\n'. For a paired Bluetooth terminal
                // with no key helper and a hidden status, this gives the paired text plus '\n',
                // which trim cuts to one line. An empty result becomes a null summary.
                summary = buildString {
                    if (terminal.connectionType == ExternalDevice.CONN_BT) {
                        append(if (viewModel.isBluetoothPaired()) getString(R.string.device_bt_paired)
                        else getString(R.string.device_bt_unpaired))
                        append('\n')
                    }
                    if (terminal.helper is KeyPairableHelper) {
                        append(getString(R.string.ecreft_terminal_description))
                        append('\n')
                    }
                    terminal.status.takeIf { it.shouldShowStatus() }?.let {
                        append(it.toString(requireContext()))
                        append('\n')
                    }
                }.trim().takeIf { it.isNotBlank() }
            }
        }
    }

    /**
     * Asks for confirmation first. Only Yes unsets the terminal, and No just dismisses the dialog.
     */
    private fun unpairTerminal(terminal: Terminal) {
        MelbetixLog.uiButton("Terminal unpair")
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.unpair)
            .setMessage(R.string.confirm_terminal_unpair)
            .setPositiveButton(R.string.yes) { _, _ ->
                lifecycleScope.launch {
                    runCatching {
                        viewModel.unsetTerminal(terminal)
                        // The screen is rebuilt with the root key from the fragment arguments, so
                        // it now shows whatever terminal the view model holds after unsetting.
                        setupScreen(arguments?.getString(ARG_PREFERENCE_ROOT))
                    }.onFailure {
                        // A failure is only logged, and the screen keeps its previous rows.
                        Timber.e(it, "Failed to unset terminal.")
                    }
                }
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    private fun pairKeys(preference: LoadingIconViewPreference, terminal: Terminal) {
        lifecycleScope.launch {
            // The action is decided once, from the key state at click time: delete the key if one
            // exists, otherwise acquire one.
            val unpair = terminal.hasKey
            MelbetixLog.uiButton("Terminal pairing keys, unpair: $unpair")
            preference.isWidgetLoading = true
            runCatching {
                if (unpair) {
                    terminal.deleteKey()
                } else {
                    terminal.acquireKey(requireContext())
                }
                // Reached only when the key change succeeded. It starts a fresh handshake, which
                // also updates this row's title.
                updateStatus(terminal)
            }.onFailure {
                // The error dialog appears only when deleting a key failed and the fragment is
                // still added; a failure to acquire a key stays silent.
                if (!unpair || !isAdded) return@onFailure

                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.ecreft_terminal_pairing_error)
                    .setMessage(R.string.ecreft_terminal_pairing_error_description)
                    .setPositiveButton(R.string.confirm, null)
                    .show()
            }
            // The spinner is cleared after both outcomes.
            preference.isWidgetLoading = false
        }
    }

    /**
     * Builds the auto-pairing switch in code, starting from the view model's current flag. The new
     * value is cast straight to Boolean and written back.
     */
    private fun createAutoPairTogglePreference() = SwitchPreferenceCompat(requireContext()).apply {
        key = KEY_AUTO_PAIR
        title = "Terminal auto pairing"
        summary = "Only certain terminals are supported"
        isChecked = viewModel.autoPairingEnabled
        setOnPreferenceChangeListener { _, newValue ->
            viewModel.autoPairingEnabled = newValue as Boolean
            true
        }
    }

    /**
     * Builds a dialog row where an address is typed in. Saving stores credentials with id and type
     * "trt_remote" and that network address.
     */
    private fun createTestRemoteTerminal(): Preference =
        LoadingIconAddressDialogPreference(requireContext()).apply {
            key = KEY_TEST_REMOTE_TERMINAL
            title = getString(R.string.trt_settings_pair)
            dialogTitle = title
            value = ""
            isIconSpaceReserved = false
            setWidgetState(LoadingIconDialogPreference.WidgetState.OK)
            onSaveValue = { address ->
                MelbetixLog.uiButton("Pair remote terminal ($address)")
                requireContext()
                    .getSPCProvider()
                    .deviceConfig
                    .setTerminal(TerminalCredentials(
                    terminalId ="trt_remote",
                    type ="trt_remote",
                    name = requireContext().getString(R.string.trt_remote_terminal_name),
                    networkAddress = address,
                ))
                GlobalScope.launch {
                    // The terminal is read back from the repository provider before the settings
                    // container is replaced with the "terminal" screen.
                    requireContext().getRepProvider().deviceConfig.getTerminal()
                    parentFragmentManager
                        ?.beginTransaction()
                        ?.replace(R.id.preferences_settings,
                            PreferenceFragment.navigateTo(arrayOf("terminal")))
                        ?.commit()
                }

            }
        }

    /**
     * LoadingIconDialogPreference rows create their own dialog with this fragment as host; any
     * other dialog preference gets the default handling.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is LoadingIconDialogPreference) {
            preference.createDialogInstance(this)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    companion object {
        /**
         * Keys that tie these properties and builders to rows in the preference layouts.
         */
        private const val KEY_TERMINAL_UPDATE = "terminal_update"
        private const val KEY_AUTO_PAIR = "terminal_auto_pair"
        private const val KEY_TEST_REMOTE_TERMINAL = "remote_terminal_address"
    }
}
