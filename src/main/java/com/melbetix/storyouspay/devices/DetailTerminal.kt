/*
 * Builds the detail panel for a payment terminal in the devices screen: one action button per
 * function the device reports, an optional tips switch, and the Bluetooth and pairing hints. Close
 * and update actions only emit events to the fragment's view model, while unpairing asks for
 * confirmation first. Pairing keys goes through the terminal's KeyPairableHelper. Its callback
 * either shows an error or runs a handshake that refreshes the device and stops the loader through
 * the fragment.
 */
package com.melbetix.storyouspay.devices

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.extensions.show
import com.melbetix.storyouspay.features.bluetooth.BluetoothHelper
import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.helpers.KeyPairableHelper
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.Utils
import com.melbetix.storyouspay.views.DefaultClickableView
import com.melbetix.viewmodel.events.ViewModelEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The fragment supplies the context, the view model, event emission and device refresh. The search
 * helper is used only to stop searching when the device is deselected.
 */
class DetailTerminal(
        val fragment: DevicesFragment,
        private val terminalHelper: DevicesFragment.TerminalSearchHelper
) : DeviceDetail(), CoroutineScope by CoroutineProviderScope() {

    /**
     * The view model is scoped to the fragment, so it is the same instance the fragment uses, and
     * it holds the permissions and the running flags for close and update.
     */
    private val androidViewModel: DevicesViewModel =
        ViewModelProvider(fragment).get(DevicesViewModel::class.java)

    // tips setting is offered only with the permission and for terminals having ability 2
    private fun canSetTerminalTips(device: ExternalDevice<*>): Boolean =
        androidViewModel.permissions.canSetTerminalTips && (device as? Terminal)?.hasTerminalAbility(Terminal.ABILITY_TIPS_IN_TERMINAL) == true

    /**
     * Buttons are added to listView in the order of device.functions, and the tips switch, when
     * allowed, is added after all of them.
     */
    override fun repaintFunctions(device: ExternalDevice<*>, inflater: LayoutInflater?, listView: LinearLayout) {
        val context = fragment.requireContext()
        for (function in device.functions) {
            val view = makeFunctionButton(context, inflater)
            // The casts to Terminal and TerminalStatus made for the pair-keys button throw
            // ClassCastException on other devices. Only that function's button is then dropped and
            // logged, and the loop goes on with the next function.
            try {
                when (function) {
                    Terminal.FUNCTION_TERMINAL_PAIR_KEYS -> setupPairKeysButton(view, device)
                    Terminal.FUNCTION_TERMINAL_CLOSE ->    //terminal close button
                        setFunctionButtonData(view, R.id.terminal_close, R.string.cash_flow_close_day, R.drawable.terminal_cashflow_close
                        ) {
                            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Terminal closure")
                            fragment.emit(ViewModelEvent("doTerminalClose"))
                        }.also {
                            // The loader on the close button mirrors isRunningTerminalClose, so it
                            // stays visible while the view model reports the closure as running.
                            fragment.withViewModel({ view.enableLoader(it.isRunningTerminalClose)})
                        }
                    Terminal.FUNCTION_TERMINAL_UPDATE ->    //terminal update button
                        setFunctionButtonData(view, R.id.terminal_update, R.string.update, R.drawable.update_terminal
                        ) {
                            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Terminal update")
                            fragment.emit(ViewModelEvent("doTerminalUpdate"))
                        }.also {
                            fragment.withViewModel({ view.enableLoader(it.isRunningTerminalUpdate)})
                        }
                    // Id 0 is passed here, so this button gets no dedicated view id, unlike the
                    // close and update buttons.
                    Terminal.FUNCTION_TERMINAL_UNPAIR ->    //unpair button
                        setFunctionButtonData(view, 0, R.string.unpair, R.drawable.unpair_terminal
                        ) {
                            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Terminal unpair")
                            val builder = AlertDialog.Builder(context)
                            builder.setTitle(R.string.unpair)
                            builder.setMessage(R.string.confirm_terminal_unpair)
                            // unpairTerminal runs only on the positive answer. The null listener
                            // on the negative button just dismisses the dialog.
                            builder.setPositiveButton(R.string.yes) { _, _ ->
                                androidViewModel.unpairTerminal(
                                    context
                                )
                            }
                            builder.setNegativeButton(R.string.no, null)
                            builder.show()
                        }
                }
                listView.addView(view)
            } catch (e: ClassCastException) {
                MelbetixLog.get().error(
                        String.format("Wrong device %s for function %s", device, function),
                        e
                )
            }
        }
        if (canSetTerminalTips(device)) {
            // Passing listView as root attaches the inflated switch to it, so the following
            // findViewById searches listView.
            LayoutInflater.from(context).inflate(R.layout.terminal_switch_tips, listView)
            val tipsSwitch = listView.findViewById<SwitchCompat>(R.id.terminal_switch_tips)
            // The initial state is set before the listener is attached, so loading the stored
            // value does not write it back. After that, every toggle is persisted at once.
            tipsSwitch.isChecked = context.getRepProvider().deviceConfig.getTipsInTerminal()
            tipsSwitch.setOnCheckedChangeListener { _, isChecked: Boolean -> context.getRepProvider().deviceConfig.setTipsInTerminal(isChecked) }
        }
    }

    /**
     * The button is filled in only for an online terminal whose helper supports key pairing.
     * Otherwise it is hidden, but it is still added to the list.
     */
    private fun setupPairKeysButton(button: DefaultClickableView, device: ExternalDevice<*>) {
        val terminal = device as Terminal
        if ((terminal.status as TerminalStatus).isOnline && terminal.helper is KeyPairableHelper) {
            launch {
                // hasKey is read when the coroutine runs. It picks the label and icon (unpair when
                // a key exists, pair otherwise). The click handler re-reads the status itself.
                val hasKey = (device.status as TerminalStatus).hasKey
                setFunctionButtonData(button, 0, if (hasKey) R.string.unpair else R.string.pair, if (hasKey) R.drawable.ic_terminal_disconnect else R.drawable.ic_terminal_connect
                ) {
                    MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Terminal pairing keys, unpair: $hasKey")
                    onclickPairKeysButton(button, device as Terminal)
                }
            }
        } else {
            button.show(false)
        }
    }

    /**
     * The loader is switched on here and switched off only through the pairing callback or the
     * refresh that follows a success. An existing key is deleted, and a missing one is acquired.
     */
    fun onclickPairKeysButton(button: DefaultClickableView, device: Terminal) {
        button.enableLoader(true)
        val terminalHelper = device.helper as KeyPairableHelper
        if ((device.status as TerminalStatus).hasKey) {
            terminalHelper.deleteKey(getPairingCallback(button, device, isPairing = false))
        } else {
            terminalHelper.acquireKey(fragment.requireContext(), getPairingCallback(button, device, isPairing = true))
        }
    }

    /**
     * Outcomes: failed pairing stops the loader and shows an error dialog, failed deletion only
     * stops the loader, and any success starts a handshake through updateDevice.
     */
    private fun getPairingCallback(button: DefaultClickableView, terminal: Terminal, isPairing: Boolean): PosCallBack {
        return object : PosCallBack() {
            override fun onResponse(success: Boolean) {
                // Only a failed pairing shows the error dialog. A failed key deletion only
                // stops the loader.
                if (isPairing && !success) {
                    button.enableLoader(false)
                    val dialog = AlertDialogFragment.newInstance(fragment.requireContext().getString(R.string.ecreft_terminal_pairing_error),
                            fragment.requireContext().getString(R.string.ecreft_terminal_pairing_error_description))
                    dialog.show(fragment.parentFragmentManager, AlertDialogFragment.TAG)
                    return
                } else if (success) {
                    updateDevice(terminal)
                } else {
                    button.enableLoader(false)
                }
            }
        }
    }

    /**
     * The handshake refreshes the terminal's status, for example hasKey after pairing. The
     * fragment refreshes the device and stops the loader whether the handshake succeeded or not.
     */
    override fun updateDevice(device: ExternalDevice<*>) {
        val terminal = device as Terminal
        val callback: PosCallBack = object : PosCallBack() {
            override fun onResponse(success: Boolean) {
                super.onResponse(success)
                fragment.updateDeviceAndStopLoader(device)
            }
        }
        terminal.handshake(callback, fragment.requireContext())
    }

    override fun setConnectionInfo(device: ExternalDevice<*>?, rootView: View?, viewBT: View?, viewWifi: View?) {
        // Nothing is changed unless the device and all three views are present. The Wi-Fi row is
        // hidden in every case that gets past this check.
        if (device != null && rootView != null && viewBT != null && viewWifi != null) {
            viewWifi.visibility = View.GONE
            // connection type 3 is bluetooth
            if (device.connectionType == ExternalDevice.CONN_BT) {
                viewBT.visibility = View.VISIBLE
                // The paired label depends on whether the system already knows the device's
                // Bluetooth address as paired.
                val paired = BluetoothHelper.isDevicePaired(device.deviceAddress)
                (viewBT.findViewById<View>(R.id.device_bt_state) as TextView).setText(if (paired) R.string.device_bt_paired else R.string.device_bt_unpaired)
            } else {
                viewBT.visibility = View.GONE
                // The PIN row is hidden only for devices that do not use Bluetooth.
                rootView.findViewById<View>(R.id.device_pin).visibility = View.GONE
            }
            if (device is Terminal) {
                val helper = device.helper as? KeyPairableHelper
                if (helper != null) {
                    // takeIf gives null unless the terminal is online and has no key. Only then is
                    // the pairing description shown, and otherwise its visibility is left as it
                    // was.
                    val description: TextView? = (rootView.findViewById<View>(R.id.device_description) as TextView)
                            .takeIf { (device.status as TerminalStatus).let { status -> status.isOnline && !status.hasKey } }
                    if (description != null) {
                        description.visibility = View.VISIBLE
                        Utils.setHtmlText(description, rootView.context, R.string.ecreft_terminal_description)
                    }
                }
            }
        }
    }

    override fun onDeviceDeselected(device: ExternalDevice<*>?) {
        // Deselecting the terminal stops the search run by the fragment's terminal search helper.
        terminalHelper.stopSearch()
    }

    override fun onStart() {
    }

    override fun onStop() {
    }
}
