/*
 * Shows the settings screen for one printer as a list of preferences, rebuilt from scratch each
 * time the view model's printer flow emits. Flows collected in onCreatePreferences drive the
 * screen. Each printer emission recreates every preference and stores the ones that need later
 * updates in lateinit fields. Later printer-state, running-operation and pairing emissions then
 * change the spinners, icons and summaries of those stored preferences. Clicks go to
 * PrinterDetailViewModel (refresh, pairing, test prints) or to CashFlowViewModel (day and shift
 * closure), whose close-progress LiveData clears the closure spinners and shows errors or a
 * decision dialog.
 */
package com.melbetix.storyouspay.features.settings.printers

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.cashflow.CashFlowViewModel
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.showIfNotDisplayed
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.features.settings.getConnectionTypeDescriptionResId
import com.melbetix.storyouspay.features.settings.hasFunction
import com.melbetix.storyouspay.features.settings.isType
import com.melbetix.storyouspay.features.settings.shouldShowAlert
import com.melbetix.storyouspay.features.settings.components.LoadingIconAddressDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconDialogPreference
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import com.melbetix.storyouspay.features.settings.components.MelbetixPreferenceGroupAdapter
import com.melbetix.storyouspay.features.settings.components.allowDividerAbove
import com.melbetix.storyouspay.features.settings.components.allowDividerBelow
import com.melbetix.storyouspay.fragments.dialogs.FailedPrintsDialogFragment
import com.melbetix.storyouspay.model.cashflow.TerminalCashflowClosure
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.utils.IntercomManager
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Each lateinit preference field below points at the instance from the latest rebuild, so code
 * that reads one assumes a non-null printer has been emitted at least once.
 */
class PrinterDetailFragment : PreferenceFragmentCompat(), SettingsScreen {

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment rather than
     * shared with the activity.
     */
    private val printerViewModel: PrinterDetailViewModel by viewModels()
    private val cashFlowViewModel: CashFlowViewModel by viewModels()

    lateinit var testPref: LoadingIconViewPreference
    lateinit var charTestPref: LoadingIconViewPreference
    lateinit var imageTestPref: LoadingIconViewPreference
    /**
     * These spinners are switched on by their own click listeners and switched off only in
     * onCloseStateChanged, once close progress is no longer loading.
     */
    private lateinit var closeShiftPref: LoadingIconViewPreference
    private lateinit var closeDailyPref: LoadingIconViewPreference

    /**
     * Reassigned on every rebuild and updated by updatePrinterState from each printerState
     * emission.
     */
    private lateinit var statePref: LoadingIconViewPreference
    private lateinit var helpPref: Preference

    private lateinit var namePref: LoadingIconDialogPreference
    private lateinit var pairPref: LoadingIconViewPreference

    private lateinit var addressPref: LoadingIconDialogPreference

    /**
     * Lists use the project's own group adapter instead of the library default.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> =
        MelbetixPreferenceGroupAdapter(preferenceScreen)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A fresh, empty screen is created first and filled later by updatePrefsByPrinter. It must
        // exist before the collectors below start, because they write into it.
        this.preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())

        // The three flows are launched as children of this one coroutine through launchIn(this),
        // so they are collected concurrently and all end with lifecycleScope. flowWithLifecycle
        // collects only while the lifecycle is at least STARTED and subscribes again when it is
        // started again.
        lifecycleScope.launch {
            printerViewModel.printerFlow
                .flowWithLifecycle(lifecycle)
                .onEach { preferenceScreen.updatePrefsByPrinter(it) }
                .launchIn(this)
            printerViewModel.printerState
                .flowWithLifecycle(lifecycle)
                .onEach { updatePrinterState(it) }
                .launchIn(this)
            printerViewModel.runningOperations
                .flowWithLifecycle(lifecycle)
                .onEach { onRunningOperationsValue(this@PrinterDetailFragment, it) }
                .launchIn(this)
        }

        // Collected directly in lifecycleScope rather than inside the launch above. It writes
        // pairPref, so a rebuild must have created that preference before any pairing progress
        // arrives.
        printerViewModel.pairingProgress
            .flowWithLifecycle(lifecycle)
            .onEach {
                // Example: LOADING followed by FAILED turns the spinner on and then off, and shows
                // a dialog whose only button dismisses it. Any value not listed is ignored.
                when (it) {
                    PairingProgress.LOADING -> pairPref.setWidgetLoading(true)
                    PairingProgress.OK -> pairPref.setWidgetLoading(false)
                    PairingProgress.FAILED -> {
                        pairPref.setWidgetLoading(false)
                        MaterialAlertDialogBuilder(requireContext())
                            .setMessage(R.string.pairing_fail_desc)
                            .setTitle(R.string.pairing_fail_title)
                            .setNeutralButton(R.string.confirm) { _, _ -> }
                            .show()
                    }

                    else -> Unit
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Rebuilds every preference from the printer. Navigation is updated even when the printer is
     * null; in that case a warning is logged and the previous list stays in place.
     */
    private fun PreferenceScreen.updatePrefsByPrinter(printer: DevicePrinter?) {
        setNavigation(this@PrinterDetailFragment, breadCrumbs)

        if (printer == null) {
            Timber.w("Printer is null")
            return
        }

        // A fresh status is requested on every emission. The state row created below starts in
        // loading mode and settles when the resulting printerState emission arrives.
        printerViewModel.refreshPrinterState(printer)
        // removeAll drops the old instances, and the create functions reassign the lateinit fields
        // to the new ones, so later updates reach the preferences actually on screen.
        this.removeAll()
        this.addPreference(createDeviceStatePref(context, printer))
        this.addPreference(createHelpPref(context))
        this.addPreference(createNamePref(context, printer))
        this.addPreference(createConnectionTypePref(context, printer))
        this.addPreference(createPairPref(context, printer))
        // The Bluetooth status row exists only for type 3. The pair and PIN rows are always added
        // but hide themselves unless the printer is type 3.
        if (printer.isType(3)) {
            this.addPreference(createBluetoothPref(context))
        }
        this.addPreference(createPinPref(context, printer))

        // The hardware id row is added only when hwId is non-null.
        printer.hwId?.let { this.addPreference(createHwIdPref(context, printer)) }

        this.addPreference(createAddressPref(context, printer))

        // Rows from here on are always added, and each sets isVisible from the printer's
        // hasFunction flags.
        this.addPreference(createPrinterTestPref(context, printer))
        this.addPreference(createFailedPrintsPref(context, printer))

        this.addPreference(createFiscalClosePref(context, printer))
        this.addPreference(createShiftClosePref(context, printer))

        this.addPreference(createSettingsHeaderPref(context, printer))
        this.addPreference(createMonthlyReportPref(context, printer))
        this.addPreference(createSetClockPref(context, printer))
    }

    /**
     * Reads the view model's current printer. Until one is available, the title falls back to the
     * error string.
     */
    override fun getScreenTitle(): String = printerViewModel.printer?.name ?: getString(R.string.error)

    companion object {
        internal const val PRINTER_ID = "printerId"
    }

    /**
     * The status row starts with its spinner on and a red warning icon, and updatePrinterState
     * controls whether that icon is visible.
     */
    private fun createDeviceStatePref(
        context: Context,
        printer: DevicePrinter
    ): LoadingIconViewPreference {
        val statusPreference = LoadingIconViewPreference(context)

        statusPreference.key = "printer_state"
        statusPreference.title = getString(R.string.preferences_printer_state)
        val drawable = AppCompatResources.getDrawable(
            requireContext(),
            com.melbetix.designcompose.R.drawable.fa_triangle_exclamation_light
        )
        // mutate gives this drawable its own state, so the red tint does not change other users of
        // the same resource.
        statusPreference.setWidgetIcon(drawable?.mutate()?.apply {
            setTint(ContextCompat.getColor(requireContext(), R.color.red))
        })
        statusPreference.isIconSpaceReserved = false
        statusPreference.setWidgetLoading(true)
        // Tapping turns loading back on and asks for a new status; the result comes back through
        // printerState and updatePrinterState.
        statusPreference.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                MelbetixLog.uiButton("Refresh printer state")
                statusPreference.setWidgetLoading(true)
                printerViewModel.refreshPrinterState(printer)
                true
            }

        statePref = statusPreference
        return statusPreference
    }


    /**
     * Hidden until updatePrinterState finds a status that needs an alert and the view model has a
     * troubleshooting carousel id.
     */
    private fun createHelpPref(context: Context): Preference =
        Preference(context).apply {
            this.key = "printer_help"
            this.title = getString(R.string.preferences_printer_help)
            this.isVisible = false
            this.icon = AppCompatResources.getDrawable(
                requireContext(),
                com.melbetix.designcompose.R.drawable.fa_triangle_exclamation_light
            )
                ?.mutate()
                ?.apply {
                    setTint(ContextCompat.getColor(requireContext(), R.color.red))
                }
            this.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // Without a carousel id the tap does nothing, but it is still consumed by
                    // returning true.
                    printerViewModel.getPrinterTroubleshootCarouselId()
                        ?.let { carouselId ->
                            MelbetixLog.uiButton("Printer help, id: $carouselId")
                            IntercomManager.displayCarousel(context, carouselId)
                        }
                    true
                }

            allowDividerBelow()
            helpPref = this
        }

    private fun createNamePref(
        context: Context,
        printer: DevicePrinter
    ): LoadingIconDialogPreference =
        LoadingIconDialogPreference(context).apply {

            this.key = "printer_name"
            this.title = getString(R.string.preferences_printer_name)
            this.dialogTitle = this.title
            this.value = printer.name
            this.isIconSpaceReserved = false
            // Editable only when canChangePrinterSettings is true; a row that is not selectable
            // does not open its dialog.
            this.isSelectable = printerViewModel.canChangePrinterSettings
            this.setWidgetState(LoadingIconDialogPreference.WidgetState.OK)

            // Saving goes through namePrefSaveHandler, which receives the printer, this preference
            // and the fragment.
            onSaveValue = namePrefSaveHandler(printer, this, this@PrinterDetailFragment)
            allowDividerAbove()
            namePref = this
        }


    private fun createConnectionTypePref(context: Context, printer: DevicePrinter): Preference =
        Preference(context).apply {
            this.key = "printer_connection_type"
            this.title = getString(R.string.preferences_printer_connection_type)
            this.isIconSpaceReserved = false
            this.summary = getString(printer.getConnectionTypeDescriptionResId())
        }

    private fun createPairPref(context: Context, printer: DevicePrinter): LoadingIconViewPreference =
        LoadingIconViewPreference(context).apply {
            this.key = "printer_pair"
            this.title = getString(R.string.pair)
            this.summary = getString(R.string.preferences_pair_summary)
            this.isIconSpaceReserved = false
            // Shown only for type 3 printers that are not yet paired. This is evaluated once per
            // rebuild, and afterwards the pairingProgress collector only toggles its spinner.
            this.isVisible = printer.isType(3) && !printerViewModel.isDevicePaired()
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                pairDevice(printer)
                true
            }
            pairPref = this
        }

    private fun createBluetoothPref(context: Context): Preference =
        Preference(context).apply {
            this.key = "printer_bluetooth"
            this.title = getString(R.string.preferences_bluetooth_state)
            this.isIconSpaceReserved = false
            // The paired state is read once per rebuild, so the summary changes only when the next
            // printer emission rebuilds the list.
            this.summary = getString(
                if (printerViewModel.isDevicePaired()) R.string.device_bt_paired
                else R.string.device_bt_unpaired
            )
        }

    private fun createPinPref(context: Context, printer: DevicePrinter): Preference {
        return Preference(context).apply {
            this.key = "printer_pin"
            this.title = getString(R.string.preferences_bluetooth_pin)
            this.isIconSpaceReserved = false
            this.summary = printer.getDefaultPINCode()
            // Reads summary after it has been set, so a type 3 printer with a null or blank
            // default PIN hides the row.
            this.isVisible = printer.isType(3) && !summary.isNullOrBlank()
        }
    }

    private fun createHwIdPref(
        context: Context,
        printer: DevicePrinter
    ): Preference {
        return Preference(context).apply {
            this.key = "hw_id"
            this.title = getString(R.string.settings_printers_hw_id)
            this.summary = printer.hwId
            this.isIconSpaceReserved = false
        }
    }

    /**
     * Example: a type 3 printer shows its address read-only, while types 1 and 2 can edit it only
     * with canChangePrinterSettings. Any other type hides the row.
     */
    private fun createAddressPref(context: Context, printer: DevicePrinter): LoadingIconAddressDialogPreference =
        LoadingIconAddressDialogPreference(context).apply {
            this.key = "printer_address"
            this.title = getString(R.string.settings_printers_address)
            this.dialogTitle = this.title
            this.summary = printer.address
            // The summary may stay null while the dialog value falls back to an empty string.
            this.value = printer.address ?: ""
            this.isVisible = printer.isType(1, 2, 3)
            this.isSelectable =
                printer.isType(1, 2) && printerViewModel.canChangePrinterSettings
            this.isIconSpaceReserved = false
            this.setWidgetState(LoadingIconDialogPreference.WidgetState.OK)

            // Saving goes through addressPrefSaveHandler with this preference, the fragment and
            // the printer.
            onSaveValue = addressPrefSaveHandler(this, this@PrinterDetailFragment, printer)
            addressPref = this
        }

    private fun createPrinterTestPref(context: Context, printer: DevicePrinter): LoadingIconViewPreference =
        LoadingIconViewPreference(context).apply {
            this.key = "printer_test"
            this.title = getString(R.string.print_test)
            this.summary = getString(R.string.preferences_print_test_summary)
            this.isIconSpaceReserved = false
            // Visible only when hasFunction(0) is true. Tapping starts the test print in the view
            // model.
            this.isVisible = printer.hasFunction(0)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                MelbetixLog.uiButton("Print test")
                printerViewModel.printTest()
                true
            }

            testPref = this
        }

    private fun createFailedPrintsPref(context: Context, printer: DevicePrinter): Preference =
        Preference(context).apply {
            this.key = "printer_failed"
            this.title = getString(R.string.failed_prints)
            this.summary = getString(R.string.preferences_failed_prints_summary)
            this.isIconSpaceReserved = false
            this.isVisible = printer.hasFunction(1)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Opens the failed-prints dialog for this printer in childFragmentManager.
                FailedPrintsDialogFragment.open(childFragmentManager, printer)
                true
            }
        }

    private fun createFiscalClosePref(context: Context, printer: DevicePrinter): LoadingIconViewPreference =
        LoadingIconViewPreference(context).apply {
            this.key = "printer_fiscal_close"
            this.title = getString(R.string.cash_flow_close_day)
            this.summary = getString(R.string.preferences_close_day_summary)
            this.isIconSpaceReserved = false
            this.isVisible = printer.hasFunction(7)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The spinner stays on until onCloseStateChanged sees a non-loading state. A daily
                // closure passes true to makeClose.
                setWidgetLoading(true)
                makeClose(true, printer)
                true
            }

            closeDailyPref = this
        }

    private fun createShiftClosePref(context: Context, printer: DevicePrinter): LoadingIconViewPreference =
        LoadingIconViewPreference(context).apply {
            this.key = "printer_shift_close"
            this.title = getString(R.string.cash_flow_close_shift)
            this.summary = getString(R.string.preferences_close_shift_summary)
            this.isIconSpaceReserved = false
            this.isVisible = printer.hasFunction(12)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                setWidgetLoading(true)
                // A shift closure passes false to makeClose and follows the same spinner rule as
                // the daily closure.
                makeClose(false, printer)
                true
            }

            closeShiftPref = this
        }


    private fun createSettingsHeaderPref(context: Context, printer: DevicePrinter): Preference =
        Preference(context).apply {
            this.key = "printer_settings_header"
            this.title = getString(R.string.printer_settings)
            this.isIconSpaceReserved = false
            // Either function 8 or function 9 is enough to show the settings entry.
            this.isVisible = printer.hasFunction(8) || printer.hasFunction(9)
            // All three dialog rows follow the same pattern: they build the dialog with
            // newPrinterDialogInstance from the dialog class and the printer, then pass it to
            // showIfNotDisplayed under its own tag in childFragmentManager.
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                showIfNotDisplayed(
                    newPrinterDialogInstance(PrinterSettingsDialogFragment::class.java, printer),
                    childFragmentManager,
                    "printerSettingsDialog",
                    true
                )
                true
            }
        }

    private fun createMonthlyReportPref(context: Context, printer: DevicePrinter): Preference =
        Preference(context).apply {
            this.key = "printer_monthly_report"
            this.title = getString(R.string.printer_monthly_report)
            this.isIconSpaceReserved = false
            this.isVisible = printer.hasFunction(10)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                showIfNotDisplayed(
                    newPrinterDialogInstance(PrinterMonthlyReportDialogFragment::class.java, printer),
                    childFragmentManager,
                    "printerMonthlyReportDialog",
                    true
                )
                true
            }
        }

    private fun createSetClockPref(context: Context, printer: DevicePrinter): Preference =
        Preference(context).apply {
            this.key = "printer_set_clock"
            this.title = getString(R.string.printer_set_clock)
            this.isIconSpaceReserved = false
            this.isVisible = printer.hasFunction(11)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                showIfNotDisplayed(
                    newPrinterDialogInstance(PrinterSetClockDialogFragment::class.java, printer),
                    childFragmentManager,
                    "printerSetClockDialog",
                    true
                )
                true
            }
        }

    /**
     * Same shape as the test-print row, but with a fixed English title and a call to
     * printCharTest.
     */
    private fun createPrinterCharTestPref(context: Context, printer: DevicePrinter): LoadingIconViewPreference =
        LoadingIconViewPreference(context).apply {
            this.key = "printer_char_test"
            this.title = "Printer char test"
            this.summary = getString(R.string.preferences_print_test_summary)
            this.isIconSpaceReserved = false
            this.isVisible = printer.hasFunction(0)
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                MelbetixLog.uiButton("Char print test")
                printerViewModel.printCharTest()
                true
            }

            charTestPref = this
        }

    private fun createPrinterImageTestPref(context: Context, printer: DevicePrinter): LoadingIconViewPreference =
        LoadingIconViewPreference(context).apply {
            this.key = "printer_image_test"
            this.title = "Printer image test"
            this.summary = getString(R.string.preferences_print_test_summary)
            this.isIconSpaceReserved = false
            // Besides hasFunction(0), this row also requires the view model's hasBillImage.
            this.isVisible = printer.hasFunction(0) && printerViewModel.hasBillImage
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                MelbetixLog.uiButton("Image print test")
                printerViewModel.printImageTest()
                true
            }

            imageTestPref = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner, so the observer goes away with the view. This is the
        // only place that turns the closure spinners off.
        cashFlowViewModel.cashCloseProgress.observe(viewLifecycleOwner, this::onCloseStateChanged)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // LoadingIconDialogPreference and its subclasses, including the address preference
        // assigned to addressPref, build their own dialog. Other preference types use the library
        // default.
        if (preference is LoadingIconDialogPreference) {
            preference.createDialogInstance(this)
        } else super.onDisplayPreferenceDialog(preference)
    }

    private fun makeClose(daily: Boolean, printer: DevicePrinter) {
        MelbetixLog.logUI(
            MelbetixLog.UiAction.BUTTON,
            "Fiscal closure, daily: $daily"
        )
        // The closure runs in CashFlowViewModel for the given printer, and its progress returns
        // through cashCloseProgress.
        cashFlowViewModel.doCashDeskClose(daily, null, null, printer, requireContext())
    }

    /**
     * Example: an in-progress status turns the spinner on and hides both the icon and the help
     * row. A finished status for which shouldShowAlert is true shows the icon, and also the help
     * row if a carousel id exists.
     */
    private fun updatePrinterState(printerStatus: PrinterStatus) {
        statePref.setWidgetLoading(printerStatus.isInProgress())
        statePref.setWidgetIconVisible(!printerStatus.isInProgress() && printerStatus.shouldShowAlert())
        statePref.summary = printerViewModel.getStatusSummary(requireContext(), printerStatus)
        // The carousel id is checked here as well, so the help row never appears when tapping it
        // would do nothing.
        helpPref.isVisible = printerViewModel.getPrinterTroubleshootCarouselId() != null
                && !printerStatus.isInProgress() && printerStatus.shouldShowAlert()
    }

    private fun pairDevice(printer: DevicePrinter) {
        MelbetixLog.uiButton("Pair bluetooth printer")
        printerViewModel.pairWithDevice(requireContext(), printer)
    }

    /**
     * Handles every cashCloseProgress value; both branches below can run for the same state.
     */
    private fun onCloseStateChanged(state: Result<Unit>) {
        // type 2 is the error state
        if (state.type == 2) {
            // DecisionNeededException carries the dialog header, message and button labels. The
            // positive button continues the terminal closure with the application context, and the
            // neutral one finishes without the terminal. Any other error shows a short toast.
            if (state.exception is TerminalCashflowClosure.DecisionNeededException) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle((state.exception as TerminalCashflowClosure.DecisionNeededException).header)
                    .setMessage((state.exception as TerminalCashflowClosure.DecisionNeededException).message)
                    .setPositiveButton((state.exception as TerminalCashflowClosure.DecisionNeededException).positiveButtonResId) { _, _ ->
                        cashFlowViewModel.continueWithTerminalClose(requireContext().applicationContext)
                    }
                    .setNeutralButton((state.exception as TerminalCashflowClosure.DecisionNeededException).negativeButtonResId) { _, _ ->
                        cashFlowViewModel.finishCloseWithoutTerminal()
                    }
                    .show()
            } else Toaster.showShort(requireContext(), R.string.cash_flow_error_making_close)
        }

        // This is checked for error states too, so a failed closure also clears the spinners. Both
        // spinners are cleared whichever closure was started.
        if (!state.isLoading) {
            closeDailyPref.setWidgetLoading(false)
            closeShiftPref.setWidgetLoading(false)
        }
    }
}
