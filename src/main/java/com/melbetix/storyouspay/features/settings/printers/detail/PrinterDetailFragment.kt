/*
 * Builds and keeps current a settings screen for one printer: its status, name, connection
 * details, pairing, test prints, fiscal and shift closes, extra printer dialogs and deletion. The
 * screen starts empty, and each printer emitted by the view model clears it and rebuilds every
 * row, with rows shown or hidden by connection type, driver functions and permissions. Several
 * rows are kept in fields, so later status, pairing, running-operation and cash-close updates can
 * switch their spinners and icons without a rebuild. Deletion goes through a Compose dialog that
 * first asks for a delegate printer when items still point at this one, then asks for a ticked
 * checkbox before the view model deletes.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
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
import com.melbetix.designcompose.R as DesignCompose
import com.melbetix.designcompose.Styles
import com.melbetix.designcompose.components.OutlinedCheckbox
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.cashflow.CashFlowViewModel
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.extensions.showIfNotDisplayed
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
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
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.utils.IntercomManager
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Preference screen that holds no printer data of its own; the printer, its status and its running
 * operations all come from the view model's flows.
 */
class PrinterDetailFragment : PreferenceFragmentCompat(), SettingsScreen {

    /**
     * Row fields below are lateinit and are set only when updatePrefsByPrinter builds the rows, so
     * any code that reads them must run after the first non-null printer.
     */
    val printerViewModel: PrinterDetailViewModel by viewModels { PrinterDetailViewModel.factory }
    private val cashFlowViewModel: CashFlowViewModel by viewModels()

    private lateinit var statePref: LoadingIconViewPreference
    private lateinit var helpPref: Preference
    private lateinit var namePref: LoadingIconDialogPreference
    private lateinit var addressPref: LoadingIconDialogPreference
    private lateinit var closeDailyPref: LoadingIconViewPreference
    private lateinit var closeShiftPref: LoadingIconViewPreference
    internal lateinit var charTestPref: LoadingIconViewPreference
    internal lateinit var imageTestPref: LoadingIconViewPreference

    internal lateinit var testPref: LoadingIconViewPreference
    private lateinit var pairPref: LoadingIconViewPreference

    /**
     * Uses the app's own group adapter in place of the default adapter that
     * PreferenceFragmentCompat would create.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return MelbetixPreferenceGroupAdapter(preferenceScreen)
    }

    /**
     * Yields an empty title while the view model has no printer.
     */
    override val screenTitle: String
        get() = printerViewModel.printer?.name ?: ""

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is created empty here; rows appear only when printerFlow emits a printer.
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        // the view model registers the Bluetooth receiver while this screen is started
        lifecycle.addObserver(printerViewModel)
        //listener on printer change
        lifecycleScope.launch {
            printerViewModel.printerFlow.flowWithLifecycle(lifecycle).onEach {
                updatePrefsByPrinter(preferenceScreen, it)
            }.launchIn(this)
            printerViewModel.printerState.flowWithLifecycle(lifecycle).onEach {
                updatePrinterState(it)
            }.launchIn(this)
            printerViewModel.runningOperations.flowWithLifecycle(lifecycle).onEach {
                // The whole runningOperations value is handed to a new LoadingOperationUpdate on
                // each emission, with this fragment as its target.
                LoadingOperationUpdate(this@PrinterDetailFragment)(it)
            }.launchIn(this)
        }

        // Collected straight in lifecycleScope rather than inside the launch above; pairPref must
        // already exist, so a pairing update only works after the rows have been built.
        printerViewModel.pairingProgress.flowWithLifecycle(lifecycle).onEach {
            when (it) {
                // Only the pair row's spinner follows pairing; OK just stops it, and FAILED also
                // opens an alert that has a single confirm button with no action.
                PairingProgress.LOADING -> pairPref.isWidgetLoading = true
                PairingProgress.OK -> pairPref.isWidgetLoading = false
                PairingProgress.FAILED -> {
                    pairPref.isWidgetLoading = false
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.pairing_fail_desc)
                        .setTitle(R.string.pairing_fail_title)
                        .setNeutralButton(R.string.confirm) { _, _ -> }
                        .show()
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Runs on every printerFlow emission and rebuilds the whole screen, so rows never keep state
     * from an earlier printer object. The order of addPreference calls is the order shown on
     * screen.
     */
    internal fun updatePrefsByPrinter(screen: PreferenceScreen, printer: DevicePrinter?) {
        // Breadcrumbs are set before the null check, so they are set even on the emission that
        // leads back.
        setNavigation(breadCrumbs)
        if (printer == null) {
            // A null printer means there is nothing to show, so the screen leaves and builds no
            // rows.
            navigateBack()
            Timber.w("Printer is null, going to previous screen")
            return
        }
        // The status refresh is requested before the rebuild; the new state row starts with its
        // spinner on and keeps it until updatePrinterState gets the result.
        printerViewModel.refreshPrinterState(printer)
        screen.removeAll()
        screen.addPreference(createDeviceStatePref(screen.context, printer))
        screen.addPreference(createHelpPref(screen.context))
        screen.addPreference(createNamePref(screen.context, printer))
        screen.addPreference(createConnectionTypePref(screen.context, printer))
        screen.addPreference(createPairPref(screen.context, printer))
        // The Bluetooth state row is added only for Bluetooth printers, while rows such as pair
        // and PIN are always added and hidden through isVisible.
        if (printer.isType(ExternalDevice.CONN_BT)) {
            screen.addPreference(createBluetoothPref(screen.context))
        }
        screen.addPreference(createPinPref(screen.context, printer))
        // The hardware id row is left out entirely when the printer has no hwId.
        if (printer.hwId != null) {
            screen.addPreference(createHwIdPref(screen.context, printer))
        }
        screen.addPreference(createAddressPref(screen.context, printer))
        screen.addPreference(createPrinterTestPref(screen.context, printer))
        screen.addPreference(createFailedPrintsPref(screen.context, printer))
        screen.addPreference(createFiscalClosePref(screen.context, printer))
        screen.addPreference(createShiftClosePref(screen.context, printer))
        screen.addPreference(createSettingsHeaderPref(screen.context, printer))
        screen.addPreference(createMonthlyReportPref(screen.context, printer))
        screen.addPreference(createSetClockPref(screen.context, printer))
        screen.addPreference(createDeletePrinterPref(screen.context, printer))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close progress is a LiveData tied to the view lifecycle, while the printer flows above
        // are tied to the fragment lifecycle.
        cashFlowViewModel.cashCloseProgress.observe(viewLifecycleOwner, ::onCloseStateChanged)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Dialog-backed rows build their own dialog, and all other preferences fall back to the
        // library's handling.
        if (preference is LoadingIconDialogPreference) {
            preference.createDialogInstance(this)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Status row that doubles as a refresh button; its warning widget icon is shown or hidden only
     * by updatePrinterState.
     */
    private fun createDeviceStatePref(context: Context, printer: DevicePrinter) =
        LoadingIconViewPreference(context).apply {
            key = "printer_state"
            title = getString(R.string.preferences_printer_state)
            widgetIcon =
                AppCompatResources.getDrawable(
                    requireContext(),
                    DesignCompose.drawable.fa_triangle_exclamation_light
                )?.mutate()?.apply {
                    setTint(ContextCompat.getColor(requireContext(), R.color.red))
                }
            icon =
                AppCompatResources.getDrawable(requireContext(), R.drawable.fa_circle_info_light)

            // Starts in loading, because updatePrefsByPrinter has just asked for a status refresh.
            isWidgetLoading = true
            setOnPreferenceClickListener {
                MelbetixLog.uiButton("Refresh printer state")
                // The spinner turns on at once on tap and stays until the next state reaches
                // updatePrinterState.
                isWidgetLoading = true
                printerViewModel.refreshPrinterState(printer)
                true
            }
            statePref = this
        }

    /**
     * Row that opens the printer troubleshooting carousel.
     */
    private fun createHelpPref(context: Context) = Preference(context).apply {
        key = "printer_help"
        title = getString(R.string.preferences_printer_help)
        // The row is hidden until the first updatePrinterState, which then shows it only for an
        // alert state with a carousel id.
        isVisible = false
        icon = AppCompatResources.getDrawable(
            requireContext(),
            DesignCompose.drawable.fa_triangle_exclamation_light
        )?.mutate()?.apply {
            setTint(ContextCompat.getColor(requireContext(), R.color.red))
        }
        setOnPreferenceClickListener {
            // With no carousel id the tap does nothing, but it still returns true, so the click
            // counts as handled.
            printerViewModel.printerTroubleshootCarouselId?.let { carouselId ->
                MelbetixLog.uiButton("Printer help, id: $carouselId")
                IntercomManager.displayCarousel(context, carouselId)
            }
            true
        }
        allowDividerBelow()
        helpPref = this
    }

    /**
     * Name row that edits through a dialog; the new value goes to a NameUpdateHandler bound to
     * this printer, this row and this fragment.
     */
    private fun createNamePref(
        context: Context,
        printer: DevicePrinter,
    ) = LoadingIconDialogPreference(context).apply {
        key = "printer_name"
        title = getString(R.string.preferences_printer_name)
        dialogTitle = title
        value = printer.name
        icon = AppCompatResources.getDrawable(requireContext(), R.drawable.pencil_icon)
        // When the user may not edit printer settings, the row cannot be selected, so its edit
        // dialog cannot be opened.
        isSelectable = printerViewModel.canEditPrinterSettings
        setWidgetState(LoadingIconDialogPreference.WidgetState.OK)
        onSaveValue = NameUpdateHandler(printer, this, this@PrinterDetailFragment)
        allowDividerAbove()
        namePref = this
    }

    /**
     * Read-only row whose summary is the text resource chosen for the printer's connection type.
     */
    private fun createConnectionTypePref(context: Context, printer: DevicePrinter) =
        Preference(context).apply {
            key = "printer_connection_type"
            title = getString(R.string.preferences_printer_connection_type)
            isIconSpaceReserved = true
            summary = getString(printer.getConnectionTypeDescriptionResId())
        }

    private fun createPairPref(context: Context, printer: DevicePrinter) =
        LoadingIconViewPreference(context).apply {
            key = "printer_pair"
            title = getString(R.string.pair)
            summary = getString(R.string.preferences_pair_summary)
            isIconSpaceReserved = true
            // Shown only for a Bluetooth printer that is not yet paired. The value is read once at
            // build time, so it changes only on the next rebuild.
            isVisible =
                printer.isType(ExternalDevice.CONN_BT) && !printerViewModel.isBluetoothPaired

            setOnPreferenceClickListener {
                // The spinner is not set here; pairingProgress turns it on when the view model
                // reports LOADING.
                pairDevice(printer)
                true
            }
            pairPref = this
        }

    private fun createBluetoothPref(context: Context) = Preference(context).apply {
        key = "printer_bluetooth"
        title = getString(R.string.preferences_bluetooth_state)
        isIconSpaceReserved = true
        // The paired or unpaired text is fixed when the row is built and is not updated on its own
        // after a pairing.
        summary = getString(
            if (printerViewModel.isBluetoothPaired)
                R.string.device_bt_paired
            else R.string.device_bt_unpaired
        )
    }

    private fun createPinPref(context: Context, printer: DevicePrinter) =
        Preference(context).apply {
            key = "printer_pin"
            title = getString(R.string.preferences_bluetooth_pin)
            isIconSpaceReserved = true
            // The summary is the printer's default PIN, and isPin checks it after it has been set.
            summary = printer.defaultPINCode
            val isPin = summary?.isNotBlank() == true
            // A null or blank PIN hides the row even on Bluetooth; for example, a Bluetooth
            // printer whose PIN is "   " shows no PIN row.
            isVisible = printer.isType(ExternalDevice.CONN_BT) && isPin
        }

    private fun createHwIdPref(context: Context, printer: DevicePrinter) =
        Preference(context).apply {
            key = "hw_id"
            title = getString(R.string.settings_printers_hw_id)
            summary = printer.hwId
            isIconSpaceReserved = true
        }

    /**
     * Address row that can be seen for LAN, Wi-Fi and Bluetooth printers but edited only in some
     * of those cases.
     */
    private fun createAddressPref(
        context: Context,
        printer: DevicePrinter,
    ) = LoadingIconAddressDialogPreference(context).apply {
        key = "printer_address"
        title = getString(R.string.settings_printers_address)
        dialogTitle = title
        summary = printer.address
        // The dialog value falls back to an empty string when the printer has no address, while
        // the summary stays null.
        value = printer.address.orEmpty()
        isVisible =
            printer.isType(ExternalDevice.CONN_LAN, ExternalDevice.CONN_WIFI, ExternalDevice.CONN_BT)
        // Bluetooth addresses are shown but cannot be selected; LAN or Wi-Fi addresses can be
        // edited only with the edit permission. For example, a Wi-Fi printer seen by a user
        // without that permission shows its address but does not open the dialog.
        isSelectable = printer.isType(
            ExternalDevice.CONN_LAN,
            ExternalDevice.CONN_WIFI
        ) && printerViewModel.canEditPrinterSettings
        icon = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.pencil_icon
        )
        setWidgetState(LoadingIconDialogPreference.WidgetState.OK)
        // Saving is handed to an AddressUpdateHandler that gets this row, the fragment and the
        // printer.
        onSaveValue = AddressUpdateHandler(this, this@PrinterDetailFragment, printer)
        addressPref = this
    }

    /**
     * Test print row; its spinner is not set in the click listener, and testPref is kept as a
     * field for code outside this class to reach.
     */
    private fun createPrinterTestPref(context: Context, printer: DevicePrinter) =
        LoadingIconViewPreference(context).apply {
            key = "printer_test"
            title = getString(R.string.print_test)
            summary = getString(R.string.preferences_print_test_summary)
            icon = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.outline_find_in_page_24
            )
            // Each driver-dependent row is hidden unless the printer's driver lists the matching
            // function.
            isVisible = printer.hasFunction(PrinterDriver.FUNCTION_TEST_PRINT)

            setOnPreferenceClickListener {
                MelbetixLog.uiButton("Print test")
                printerViewModel.printTest()
                true
            }
            testPref = this
        }

    private fun createFailedPrintsPref(
        context: Context,
        printer: DevicePrinter,
    ) = Preference(context).apply {
        key = "printer_failed"
        title = getString(R.string.failed_prints)
        summary = getString(R.string.preferences_failed_prints_summary)
        isIconSpaceReserved = true
        isVisible = printer.hasFunction(PrinterDriver.FUNCTION_FAILED_PRINTS)

        setOnPreferenceClickListener {
            // The failed-prints dialog is a child of this fragment and is opened for the current
            // printer.
            FailedPrintsDialogFragment.open(childFragmentManager, printer)
            true
        }
    }

    /**
     * Daily fiscal close row; it shares its flow with the shift close row below and differs only
     * in the daily flag.
     */
    private fun createFiscalClosePref(context: Context, printer: DevicePrinter) =
        LoadingIconViewPreference(context).apply {
            key = "printer_fiscal_close"
            title = getString(R.string.cash_flow_close_day)
            summary = getString(R.string.preferences_close_day_summary)
            isIconSpaceReserved = true
            isVisible = printer.hasFunction(PrinterDriver.FUNCTION_FISCAL_CLOSE)
            setOnPreferenceClickListener {
                // The spinner turns on here, and onCloseStateChanged turns it off once the close
                // is no longer loading.
                isWidgetLoading = true
                makeClose(true, printer)
                true
            }
            closeDailyPref = this
        }

    private fun createShiftClosePref(context: Context, printer: DevicePrinter) =
        LoadingIconViewPreference(context).apply {
            key = "printer_shift_close"
            title = getString(R.string.cash_flow_close_shift)
            summary = getString(R.string.preferences_close_shift_summary)
            isIconSpaceReserved = true
            isVisible = printer.hasFunction(PrinterDriver.FUNCTION_SHIFT_CLOSE)
            setOnPreferenceClickListener {
                isWidgetLoading = true
                makeClose(false, printer)
                true
            }
            closeShiftPref = this
        }

    /**
     * One row opens a single settings dialog when the driver supports either header settings or
     * VAT settings.
     */
    private fun createSettingsHeaderPref(context: Context, printer: DevicePrinter) =
        Preference(context).apply {
            key = "printer_settings_header"
            title = getString(R.string.printer_settings)
            isIconSpaceReserved = true
            isVisible = printer.hasFunction(PrinterDriver.FUNCTION_SETTINGS_HEADER) ||
                    printer.hasFunction(PrinterDriver.FUNCTION_SETTINGS_VATS)

            setOnPreferenceClickListener {
                // The shared dialog factory builds the dialog class for this printer, and
                // showIfNotDisplayed is given a fixed tag, so a second tap does not stack a second
                // copy while the first is still shown.
                newPrinterDialogInstance(
                    PrinterSettingsDialogFragment::class.java,
                    printer
                ).showIfNotDisplayed(
                    childFragmentManager,
                    "printerSettingsDialog", true
                )
                true
            }
        }

    /**
     * Monthly report row; the dialog is opened the same way as the settings dialog, under its own
     * tag.
     */
    private fun createMonthlyReportPref(context: Context, printer: DevicePrinter) =
        Preference(context).apply {
            key = "printer_monthly_report"
            title = getString(R.string.printer_monthly_report)
            isIconSpaceReserved = true
            isVisible = printer.hasFunction(PrinterDriver.FUNCTION_MONTHLY_REPORT)

            setOnPreferenceClickListener {
                newPrinterDialogInstance(
                    PrinterMonthlyReportDialogFragment::class.java,
                    printer
                ).showIfNotDisplayed(
                    childFragmentManager,
                    "printerMonthlyReportDialog", true
                )
                true
            }
        }

    /**
     * Set-clock row; the dialog is opened the same way as the settings dialog, under its own tag.
     */
    private fun createSetClockPref(context: Context, printer: DevicePrinter) =
        Preference(context).apply {
            key = "printer_set_clock"
            title = getString(R.string.printer_set_clock)
            isIconSpaceReserved = true
            isVisible = printer.hasFunction(PrinterDriver.FUNCTION_SET_CLOCK)

            setOnPreferenceClickListener {
                newPrinterDialogInstance(
                    PrinterSetClockDialogFragment::class.java,
                    printer
                )
                    .showIfNotDisplayed(
                        childFragmentManager,
                        "printerSetClockDialog", true
                    )
                true
            }
        }

    /**
     * Delete row; it needs both the manage-printers permission and the "posCanDeletePrinter"
     * feature flag. Both are read at build time.
     */
    private fun createDeletePrinterPref(context: Context, printer: DevicePrinter) =
        LoadingIconViewPreference(context).apply {
            key = "delete_printer"
            title = getString(R.string.preferences_delete_printer)
            summary = getString(R.string.preferences_delete_printer_summary)
            icon = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.fa_trash_can_light
            )
            isVisible = printerViewModel.canManagePrinters &&
                    FeatureFlagging.isEnabled("posCanDeletePrinter")

            setOnPreferenceClickListener {
                MelbetixLog.uiButton("Delete printer")
                // The spinner turns on right away; the row itself is passed to DeletePrinterAction
                // together with the fragment and the printer.
                isWidgetLoading = true
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so the deletion flow is cancelled if the fragment is
                    // destroyed.
                    DeletePrinterAction(this@PrinterDetailFragment, printer, this@apply)(this)
                }
                true
            }
        }

    private fun createPrinterCharTestPref(
        context: Context,
        printer: DevicePrinter
    ) = LoadingIconViewPreference(context).apply {
        key = "printer_char_test"
        title = "Printer char test"
        summary = getString(R.string.preferences_print_test_summary)
        icon =
            AppCompatResources.getDrawable(requireContext(), R.drawable.outline_find_in_page_24)
        isVisible =
            printer.hasFunction(PrinterDriver.FUNCTION_TEST_PRINT)

        setOnPreferenceClickListener {
            MelbetixLog.uiButton("Char print test")
            printerViewModel.printCharTest()
            true
        }
        charTestPref = this
    }

    private fun createPrinterImageTestPref(
        context: Context,
        printer: DevicePrinter
    ) = LoadingIconViewPreference(context).apply {
        key = "printer_image_test"
        title = "Printer image test"
        summary = getString(R.string.preferences_print_test_summary)
        icon =
            AppCompatResources.getDrawable(requireContext(), R.drawable.outline_find_in_page_24)
        isVisible =
            printer.hasFunction(PrinterDriver.FUNCTION_TEST_PRINT) && printerViewModel.hasBillImage
        setOnPreferenceClickListener {
            MelbetixLog.uiButton("Image print test")
            printerViewModel.printImageTest()
            true
        }
        imageTestPref = this
    }

    /**
     * daily is true for a fiscal day close and false for a shift close; the result arrives later
     * through cashCloseProgress.
     */
    private fun makeClose(daily: Boolean, printer: DevicePrinter) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Fiscal closure, daily: $daily")
        cashFlowViewModel.doCashDeskClose(daily, null, null, printer, requireContext())
    }

    /**
     * Uses statePref and helpPref, so it must only receive states after updatePrefsByPrinter has
     * built the rows.
     */
    internal fun updatePrinterState(printerStatus: PrinterStatus) {
        // While a check is in progress, the spinner shows and both the warning icon and the help
        // row stay hidden.
        statePref.isWidgetLoading = printerStatus.isInProgress
        // The warning icon shows only for a finished state that needs an alert; for example, a
        // finished state without an alert hides both the spinner and the icon.
        statePref.isWidgetIconVisible = !printerStatus.isInProgress && printerStatus.shouldShowAlert()
        statePref.summary = printerViewModel.getStatusSummary(requireContext(), printerStatus)
        // Help is offered only when a carousel id exists and the finished state needs an alert,
        // which is the case the help row's click handler can act on.
        helpPref.isVisible =
            printerViewModel.printerTroubleshootCarouselId != null && !printerStatus.isInProgress && printerStatus.shouldShowAlert()
    }

    private fun pairDevice(printer: DevicePrinter) {
        MelbetixLog.uiButton("Pair bluetooth printer")
        printerViewModel.pairWithDevice(requireContext(), printer)
    }

    /**
     * Handles each close progress update: it reports errors and stops the spinners of both close
     * rows.
     */
    internal fun onCloseStateChanged(state: Result<Unit>) {
        if (state.type == Result.ERROR) {
            // A close that needs a decision offers two ways on: go on with the terminal close,
            // which gets the application context so it does not hold on to this screen, or finish
            // the close without the terminal.
            if (state.exception is TerminalCashflowClosure.DecisionNeededException) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(state.exception.header)
                    .setMessage(state.exception.message)
                    .setPositiveButton(state.exception.positiveButtonResId) { _, _ ->
                        cashFlowViewModel.continueWithTerminalClose(requireContext().applicationContext)
                    }
                    .setNeutralButton(state.exception.negativeButtonResId) { _, _ ->
                        cashFlowViewModel.finishCloseWithoutTerminal()
                    }
                    .show()
            } else {
                // Every other error only shows a short toast.
                Toaster.showShort(requireContext(), R.string.cash_flow_error_making_close)
            }
        }
        // Both close spinners are cleared whenever the state is not loading, whichever row started
        // the close.
        if (!state.isLoading) {
            closeDailyPref.isWidgetLoading = false
            closeShiftPref.isWidgetLoading = false
        }
    }

    /**
     * Decides whether deletion needs a delegate printer first. Items are counted for this printer
     * id, and a delegate is asked for only when there are items and some printer to move them to.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    internal suspend fun deletePrinter(
        printer: DevicePrinter,
        printerList: List<AssignedPrinterDefinition>,
    ) {
        val printerId = printer.printerId
        val intValue = printerViewModel.getItemCountForPrinterId(printerId)
        // For example, 5 items and 2 printers in the list open the delegate picker; 0 items, or an
        // empty list, go straight to the confirmation dialog.
        if (intValue > 0 && printerList.isNotEmpty()) {
            showDialog("Select printer delegate for ${printer.printerId}, items: $intValue") {
                // The guard above makes sure the list is not empty, so index 0 is safe; the first
                // printer is the preselected delegate.
                val delegatePrinterId = remember { mutableStateOf(printerList[0].printerId) }
                val delegatePrinterDropDown = @Composable {
                    // rememberSaveable keeps the open or closed menu state across configuration
                    // changes, which plain remember would lose.
                    val expanded = rememberSaveable { mutableStateOf(false) }
                    // The delegate id is only ever set from printerList entries, so the index is
                    // found; -1 would simply leave the picker undrawn.
                    val selectedId = printerList.indexOfFirst { p ->
                        p.printerId == delegatePrinterId.value
                    }
                    if (selectedId != -1) {
                        ExposedDropdownMenuBox(
                            expanded = expanded.value,
                            onExpandedChange = {
                                expanded.value = !expanded.value
                            },
                        ) {
                            // The field is read-only and only shows the chosen printer's name; the
                            // selection changes only through the menu items below.
                            TextField(
                                value = printerList[selectedId].name,
                                onValueChange = {},
                                readOnly = true,
                                label = { Text(text = getString(R.string.printer)) },
                                trailingIcon = {
                                    ExposedDropdownMenuDefaults.TrailingIcon(
                                        expanded = expanded.value
                                    )
                                },
                                colors = ExposedDropdownMenuDefaults.textFieldColors(),
                                modifier = Modifier.menuAnchor(),
                            )

                            ExposedDropdownMenu(
                                expanded = expanded.value,
                                onDismissRequest = { expanded.value = false },
                            ) {
                                printerList.forEachIndexed { _, selectionOption ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(text = selectionOption.name)
                                        },
                                        onClick = {
                                            delegatePrinterId.value = selectionOption.printerId
                                            expanded.value = false
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = getString(R.string.printer_delete_dialog_delegate_text),
                        style = Styles.B3,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    Spacer(Modifier.height(16.dp))
                    delegatePrinterDropDown()
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = {
                        lifecycleScope.launch {
                            // Items are moved to the chosen delegate as soon as Confirm is
                            // pressed, before the deletion confirmation dialog appears.
                            printerViewModel.updateItemCategoriesNewPrinter(printer.printerId, delegatePrinterId.value)
                            // The delegate's name is looked up for the confirmation text; if it is
                            // not found, delegateName is null and the delegate lines are left out.
                            deleteConfirmationDialog(printer, delegatePrinterId.value, intValue, printerList.find { p ->
                                p.printerId == delegatePrinterId.value }?.name)
                        }
                    }) {
                        Text(text = getString(R.string.confirm))
                    }
                }
            }
        } else {
            // When there is nothing to move, the literal "true" is passed as the delegate id, and
            // no delegate name is given.
            deleteConfirmationDialog(printer, "true", intValue)
        }
    }

    /**
     * Asks for a final confirmation with a required checkbox before asking the view model to
     * delete the printer with the chosen delegate id.
     */
    internal fun deleteConfirmationDialog(
        printer: DevicePrinter,
        delegatePrinterId: String,
        productCount: Int,
        delegateName : String? = null,
    ) {
        // The checkbox starts unchecked. The same state is handed to showDialog and read by the
        // confirm button.
        val confirmationText: MutableState<Boolean> = mutableStateOf(false)
        // The same text is shown in quotes above the checkbox and again as the checkbox's own
        // label.
        val text = getString(R.string.printer_delete_dialog_confirmation_text)

        showDialog(
            "Confirm deletion of ${printer.printerId}",
            confirmationText,
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = getString(R.string.printer_delete_dialog_confirmation_title),
                    style = Styles.B1,
                    color = MaterialTheme.colorScheme.onBackground
                )
                // The count line appears only when items still point at this printer; a count of 0
                // hides it.
                if (productCount > 0) {
                    Text(
                        text = "$productCount ${getString(R.string.printer_delete_dialog_confirmation_item_number)}",
                        style = Styles.B1,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }
                // The delegate lines appear only when a delegate name was passed in.
                if (delegateName != null) {
                    Text(
                        text = getString(R.string.printer_delegate_dialog_confirmation_item_summary),
                        style = Styles.B1,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    Text(
                        text = delegateName,
                        style = Styles.H8,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }
                Text(
                    text = "\"$text\"",
                    style = Styles.H8,
                    color = MaterialTheme.colorScheme.onBackground
                )

                Spacer(modifier = Modifier.height(16.dp))
                OutlinedCheckbox(
                    checked = confirmationText.value,
                    onCheckedChange = {
                        confirmationText.value = it
                    },
                    label = {
                        Text(
                            text = text,
                            style = Styles.B1,
                            color = MaterialTheme.colorScheme.onBackground
                        )
                    },
                )
                Spacer(modifier = Modifier.height(16.dp))
                Button(onClick = {
                    if (confirmationText.value) {
                        lifecycleScope.launch {
                            printerViewModel.deletePrinter(printer, delegatePrinterId)
                        }
                    } else {
                        Toaster.showShort(requireContext(), R.string.confirm_you_are_here)
                    }
                }) {
                    Text(text = getString(R.string.confirm))
                }
            }
        }
    }

    companion object {
        const val PRINTER_ID = "printerId"
        private const val DELEGATE_TO_ANY_PRINTER = "true"
    }
}
