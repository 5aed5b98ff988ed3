/*
 * Builds the detail panel for a selected printer. It shows the connection panel, Bluetooth pairing
 * state and PIN, and one function button per printer function. Button clicks go to one of four
 * places: fragment events, the failed-prints dialog, Bluetooth pairing, or a cash-desk close on
 * CashFlowViewModel. onStart and onStop register and remove a Bluetooth listener and a
 * forever-observer on close progress, so each onStart needs a matching onStop. The pair button is
 * kept in a field so the Bluetooth callback can stop its loader when pairing ends.
 */
package com.melbetix.storyouspay.devices

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.cashflow.CashFlowViewModel
import com.melbetix.storyouspay.connectivity.BluetoothDeviceHelper
import com.melbetix.storyouspay.extensions.hideNavBar
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.features.bluetooth.BluetoothHelper
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.fragments.dialogs.FailedPrintsDialogFragment
import com.melbetix.storyouspay.model.cashflow.TerminalCashflowClosure
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.DevicesModel
import com.melbetix.storyouspay.views.DefaultClickableView
import com.melbetix.viewmodel.events.ViewModelEvent

class DetailPrinter(fragment: DevicesFragment, bluetoothHelper: BluetoothDeviceHelper, statusListener: PrinterStatus.PrinterStatusListener) :
    DeviceDetail() {
    private val fragment: DevicesFragment
    private val bluetoothHelper: BluetoothDeviceHelper
    private val androidViewModel: DevicesViewModel
    private val statusListener: PrinterStatus.PrinterStatusListener
    private val cashFlowViewModel: CashFlowViewModel
    /**
     * Stays null until an unpaired Bluetooth printer is drawn. Each repaint of such a printer
     * replaces it, so only the newest pair button is tracked.
     */
    private var buttonPair: DefaultClickableView? = null
    /**
     * Kept as one instance so removeObserver in onStop can detach exactly what observeForever
     * attached in onStart; a fresh lambda there would not match.
     */
    private val closeStateObserver = Observer<Result<Unit>> { onCloseStateChanged(it) }
    override fun repaintFunctions(device: ExternalDevice<*>, inflater: LayoutInflater?, functionListView: LinearLayout) {
        // The cast is outside the try below, so a non-printer device makes this method throw
        // before any button is added.
        device as DevicePrinter
        // connection type 3 is Bluetooth; an unpaired printer only offers pairing
        if (device.connectionType == ExternalDevice.CONN_BT) {
            // An unpaired Bluetooth printer gets only the pair button, and the early return skips
            // every function button. A printer on any other connection type always gets its
            // function buttons.
            if (!BluetoothHelper.isDevicePaired(device.address)) {
                buttonPair = makeFunctionButton(
                    fragment.requireContext(),
                    inflater
                )
                // Passing 0 leaves this button without a dedicated view id.
                setFunctionButtonData(buttonPair!!, 0,
                    R.string.pair, R.drawable.ic_bluetooth,
                    OnPairClickListener()
                )
                functionListView.addView(buttonPair)
                return
            }
        }
        // Each function gets a fresh button, which is added only when repaintFunction returns
        // true. For example, functions [FUNCTION_TEST_PRINT, FUNCTION_SETTINGS_VATS] produce one
        // button.
        for (function in device.functions) {
            val button: DefaultClickableView =
                makeFunctionButton(fragment.requireContext(), inflater)
            // The catch is per function, so a failed cast inside repaintFunction drops only that
            // button and logs it; the loop then carries on.
            try {
                if (repaintFunction(function, button, device)) {
                    functionListView.addView(button)
                }
            } catch (e: ClassCastException) {
                MelbetixLog.get().error(
                    String.format(
                        "Wrong device %s for function %s",
                        device,
                        function
                    ), e)
            }
        }
    }

    /**
     * Configures the button for one function code and reports whether to add it. It returns false
     * only for FUNCTION_SETTINGS_VATS and FUNCTION_VOID_RECEIPT.
     */
    private fun repaintFunction(function: Int, button: DefaultClickableView, device: ExternalDevice<*>): Boolean {
        when (function) {
            PrinterDriver.FUNCTION_TEST_PRINT -> {
                setFunctionButtonData(button, R.id.print_test, R.string.print_test,
                    R.drawable.reprint,
                    OnPrintTestClickListener(device as DevicePrinter))
                // The loader state is read from the view model at paint time, so a repaint during
                // a running test print shows the spinner again.
                fragment.withViewModel({ viewModel: DevicesModel ->
                    button.enableLoader(viewModel.isRunningTestPrint)
                })
            }
            PrinterDriver.FUNCTION_SETTINGS_HEADER -> setFunctionButtonData(button, R.id.printer_settings,
                R.string.printer_settings, R.drawable.printer_settings,
                OnPrinterSettingsClickListener())
            PrinterDriver.FUNCTION_MONTHLY_REPORT -> {
                // This branch and the clock branch set the button's id, text, listener and icon
                // one by one instead of calling setFunctionButtonData.
                button.id = R.id.printer_monthly_report
                button.setText(R.string.printer_monthly_report)
                button.setOnClickListener(OnPrinterMonthlyReportClickListener())
                button.setImageResource(R.drawable.printer_monthly_report)
            }
            PrinterDriver.FUNCTION_SET_CLOCK -> {
                button.id = R.id.printer_set_clock
                button.setText(R.string.printer_set_clock)
                button.setOnClickListener(OnPrinterSetClockClickListener())
                button.setImageResource(R.drawable.printer_set_clock)
            }
            PrinterDriver.FUNCTION_FAILED_PRINTS -> setFunctionButtonData(button, 0,
                R.string.failed_prints,
                R.drawable.failed_prints,
                OnFailedPrintsClickListener(device as DevicePrinter))
            // Daily close and shift close share one listener class: true marks the daily close,
            // false the shift close. Each has its own running flag for the loader.
            PrinterDriver.FUNCTION_FISCAL_CLOSE -> {
                setFunctionButtonData(button, 0, R.string.cash_flow_close_day,
                    R.drawable.terminal_cashflow_close,
                    OnFiscalCloseClickListener(true))
                fragment.withViewModel({ viewModel: DevicesModel ->
                    button.enableLoader(viewModel.isRunningFiscalClose)
                })
            }
            PrinterDriver.FUNCTION_SHIFT_CLOSE -> {
                setFunctionButtonData(button, 0,
                    R.string.cash_flow_close_shift, R.drawable.terminal_cashflow_close_shift, OnFiscalCloseClickListener(
                        false
                    ))
                fragment.withViewModel({ viewModel: DevicesModel ->
                    button.enableLoader(viewModel.isRunningShiftClose)
                })
            }
            // these functions get no button
            PrinterDriver.FUNCTION_SETTINGS_VATS, PrinterDriver.FUNCTION_VOID_RECEIPT -> return false
        }
        return true
    }

    /**
     * The call to getStatus only requests the status; the result comes back through the
     * statusListener given to the constructor.
     */
    override fun updateDevice(device: ExternalDevice<*>) {
        (device as DevicePrinter).getStatus(fragment.requireContext(), statusListener)
    }

    override fun onStart() {
        bluetoothHelper.addListener(bluetoothListener)
        cashFlowViewModel.cashCloseProgress.observeForever(closeStateObserver)
    }

    override fun onStop() {
        bluetoothHelper.removeListener(bluetoothListener)
        cashFlowViewModel.cashCloseProgress.removeObserver(closeStateObserver)
    }

    override fun setConnectionInfo(device: ExternalDevice<*>, rootView: View?, viewBT: View?, viewWifi: View?) {
        // If any of the three views is missing, the panel is left untouched.
        if (rootView == null || viewBT == null || viewWifi == null) return
        // Both connection panels and the PIN are hidden first, then only the one matching the
        // connection type is shown. Any other type leaves all three hidden.
        viewBT.visibility = View.GONE
        viewWifi.visibility = View.GONE
        val pinView = rootView.findViewById<TextView>(R.id.device_pin)
        pinView?.visibility = View.GONE
        device as DevicePrinter
        when (device.connectionType) {
            // Wi-Fi
            1 -> setupWifiInfo(viewWifi)
            // Bluetooth
            ExternalDevice.CONN_BT -> {
                viewBT.visibility = View.VISIBLE
                val bluetoothPaired = BluetoothHelper.isDevicePaired(
                    device.deviceAddress
                )
                val statusView = viewBT.findViewById<TextView>(R.id.device_bt_state)
                val pin = device.defaultPINCode
                if (pinView != null) {
                    // The PIN row is visible only for a non-empty PIN. A null PIN leaves the text
                    // empty.
                    pinView.visibility = if (pin.isNullOrEmpty()) View.GONE else View.VISIBLE
                    pinView.text = pin?.let {
                        fragment.requireContext().getString(R.string.printer_pin, pin)
                    }.orEmpty()
                }
                // The paired state is read once per call and is not refreshed until this method
                // runs again.
                statusView.setText(if (bluetoothPaired) R.string.device_bt_paired else R.string.device_bt_unpaired)
            }
            else -> {}
        }
    }

    override fun onDeviceDeselected(device: ExternalDevice<*>?) {
        // The device argument is ignored; pairing is cancelled on the helper whether or not one
        // was started.
        bluetoothHelper.cancelPairing()
    }

    private val bluetoothListener: BluetoothDeviceHelper.BluetoothCallbacks = object : BluetoothDeviceHelper.BluetoothCallbacks {
        override fun onDevicePaired(device: BluetoothDevice?, bondState: Int) {
            // Any bond result for any device stops the loader. The pair button itself stays until
            // the functions are repainted.
            buttonPair?.enableLoader(false)
        }

        override fun onDeviceConnectionChanged(device: BluetoothDevice?, connected: Boolean) {}
        override fun onDiscoveryStarted() {}
        override fun onDiscoveryFinished() {}
        override fun onDeviceDiscovered(device: BluetoothDevice?) {}
    }

    /**
     * Only ERROR states are handled; progress and success states are ignored here.
     */
    private fun onCloseStateChanged(state: Result<Unit>) {
        when (state.type) {
            // failed close
            Result.ERROR -> {
                val context = fragment.requireContext()
                val error = state.exception
                // When the close needs a decision, the user chooses between two paths. The
                // positive button continues with the terminal close, and the neutral button
                // finishes the close without the terminal.
                if (error is TerminalCashflowClosure.DecisionNeededException) {
                    val dialog: AlertDialog = MaterialAlertDialogBuilder(context)
                        .setTitle(error.header)
                        .setMessage(error.message)
                        .setPositiveButton(
                            error.positiveButtonResId
                        ) { _, _ -> cashFlowViewModel.continueWithTerminalClose(context.applicationContext) }
                        .setNeutralButton(
                            error.negativeButtonResId
                        ) { _, _ -> cashFlowViewModel.finishCloseWithoutTerminal() }
                        .show()
                    // Called after show() so it applies to the dialog that is now displayed.
                    dialog.hideNavBar()
                } else {
                    // Any error other than a needed decision ends in this short toast.
                    Toaster.showShort(context, R.string.cash_flow_error_making_close)
                }
            }
        }
    }

    inner class OnPairClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The address comes from the view model's selected device, not from the device the
            // panel was drawn for. With no selection, the click does nothing and no loader starts.
            val deviceAddress = androidViewModel.selectedDevice?.deviceAddress ?: return
            // The loader runs until bluetoothListener.onDevicePaired turns it off.
            buttonPair?.enableLoader(true)
            bluetoothHelper.pairWithDevice(view.context, deviceAddress)
        }
    }

    inner class OnPrintTestClickListener(private val mDevice: DevicePrinter?) : View.OnClickListener {
        override fun onClick(v: View) {
            // A null printer makes the click a no-op, so nothing is logged and no event is sent.
            if (mDevice == null) return
            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Print test")
            // The event data is five positional values: the title, the message, the printer id,
            // the title again, and the can-not-print text.
            fragment.emit(ViewModelEvent("doTestPrint")
                .setData(
                    fragment.requireContext().getString(R.string.print_test),
                    fragment.requireContext().getString(R.string.print_test_message),
                    mDevice.printerId,
                    fragment.requireContext().getString(R.string.print_test),
                    fragment.requireContext().getString(R.string.can_not_print)
                ))
        }
    }

    inner class OnPrinterSettingsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The settings, monthly-report and set-clock listeners each emit a named event
            // carrying the current selection, which may be null.
            fragment.emit(ViewModelEvent(
                "openPrinterSettingsDialog"
            ).setData(androidViewModel.selectedDevice))
        }
    }

    inner class OnPrinterMonthlyReportClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.emit(
                ViewModelEvent(
                    "openPrinterMonthlyReportDialog"
                )
                    .setData(androidViewModel.selectedDevice)
            )
        }
    }

    inner class OnPrinterSetClockClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.emit(ViewModelEvent(
                "openPrinterSetClockDialog"
            ).setData(androidViewModel.selectedDevice))
        }
    }

    inner class OnFailedPrintsClickListener(private val mDevice: DevicePrinter?) : View.OnClickListener {
        override fun onClick(v: View) {
            // The printer given at paint time is passed on as is, even when null.
            FailedPrintsDialogFragment.open(fragment.childFragmentManager, mDevice)
        }
    }

    inner class OnFiscalCloseClickListener(private val mDaily: Boolean) : View.OnClickListener {
        override fun onClick(v: View) {
            // A selected device that is not a DevicePrinter, or no selection, yields null. The
            // close then starts with no printer.
            val printer = if (androidViewModel.selectedDevice is DevicePrinter)
                androidViewModel.selectedDevice as DevicePrinter?
            else null

            MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON,"Fiscal closure, daily: $mDaily")
            // The first argument picks a daily close (true) or a shift close (false). The outcome
            // arrives through cashCloseProgress, which onCloseStateChanged observes.
            cashFlowViewModel.doCashDeskClose(mDaily, null,
                null, printer,
                fragment.requireContext().applicationContext)
        }
    }

    init {
        this.fragment = fragment
        this.bluetoothHelper = bluetoothHelper
        this.statusListener = statusListener
        // Both view models come from the fragment's ViewModelProvider. This panel therefore shares
        // the same instances as the fragment and anything else using that scope.
        androidViewModel = ViewModelProvider(fragment).get(DevicesViewModel::class.java)
        cashFlowViewModel = ViewModelProvider(fragment).get(CashFlowViewModel::class.java)
    }
}
