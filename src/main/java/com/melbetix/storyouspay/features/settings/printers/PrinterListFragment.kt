/*
 * Builds a settings screen that lists the device's printers as a preference hierarchy and keeps
 * each printer row's status indicator current. Every device value from the view model rebuilds the
 * whole screen: an optional discovery row, a refresh row, the assigned printers and, behind a
 * feature flag, the unassigned ones. Assigned printer rows are kept in printerPrefs by printer id.
 * A separate flow of printer statuses looks rows up there to switch the loading spinner and the
 * red alert icon. Status refreshes are requested when the screen is built, on resume and from the
 * refresh row.
 */
package com.melbetix.storyouspay.features.settings.printers

import android.os.Bundle
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.print.printers.model.UnassignedPrinter
import com.melbetix.storyouspay.features.settings.getConnectionTypeDescriptionResId
import com.melbetix.storyouspay.features.settings.setDrawable
import com.melbetix.storyouspay.features.settings.shouldShowAlert
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.features.settings.components.LoadingIconViewPreference
import com.melbetix.storyouspay.features.settings.components.MelbetixPreferenceGroupAdapter
import com.melbetix.storyouspay.features.settings.components.allowDividerAbove
import com.melbetix.storyouspay.features.settings.components.allowDividerBelow
import com.melbetix.storyouspay.features.settings.printers.detail.PrinterDetailFragment
import com.melbetix.storyouspay.features.settings.printers.discovery.PrinterDiscoveryFragment
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.KitchenScreenPrinterDriver
import com.melbetix.storyouspay.utils.MelbetixLog

import kotlinx.coroutines.launch

class PrinterListFragment : PreferenceFragmentCompat(), SettingsScreen {

    private val viewModel: PrinterListViewModel by viewModels()
    /**
     * Maps printer id to its row on screen and is filled only for assigned printers; it is emptied
     * on each rebuild so that statuses only reach rows that are currently shown.
     */
    private val printerPrefs = mutableMapOf<String, LoadingIconViewPreference>()

    override val screenTitle: String
        get() = getString(R.string.printers)

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return MelbetixPreferenceGroupAdapter(preferenceScreen)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())

        // Builds the screen at once from any device value that is already present, so it is not
        // left blank until the observer first delivers a value once the fragment is started.
        viewModel.deviceLive.value?.let {
            updateViewByDevice(preferenceScreen, it)
        }

        viewModel.deviceLive.observe(this) {
            updateViewByDevice(preferenceScreen, it!!)
        }

        //Observe printer state flow
        lifecycleScope.launch {
            // Collects statuses only while the fragment's lifecycle is at least STARTED, and
            // collection stops when it drops below that state.
            viewModel.printerState.flowWithLifecycle(this@PrinterListFragment.lifecycle)
                .collect { printerStatus ->
                updatePrinter(printerStatus)
            }
        }
    }

    private fun updateViewByDevice(
        screen: PreferenceScreen,
        device: Device
    ) {
        // Rebuilding from scratch drops the rows and map entries of printers that are no longer on
        // the device.
        screen.removeAll()
        printerPrefs.clear()

        // The discovery entry needs both the feature flag and the view model's permission to
        // manage printers.
        if (FeatureFlagging.isEnabled("posManualPrinterDiscovery")
            && viewModel.canManagePrinters
        ) {
            screen.addPreference(createDiscoverPrintersPref())
        }

        // A refresh row is offered only when there is at least one assigned printer whose state it
        // could refresh.
        if (device.printers.isNotEmpty()) {
            screen.addPreference(createRefreshPrinterStatePref())
        }

        val assignedPrintersCategory = PreferenceCategory(screen.context).apply {
            key = KEY_PRINTERS_ASSIGNED
            title = getString(R.string.settings_printers_group_assigned)
            // No indentation
            isIconSpaceReserved = false
        }
        assignedPrintersCategory.allowDividerAbove()
        screen.addPreference(assignedPrintersCategory)

        if (device.printers.isEmpty()) {
            assignedPrintersCategory.addPreference(
                createEmptyPrintersPref()
            )
        } else {
            // Each assigned printer starts with its spinner on and is registered by id, so that
            // its coming status can clear the spinner through updatePrinter.
            device.printers.forEach { printer ->
                val printerPref = createPrinterPreference(printer)
                assignedPrintersCategory.addPreference(printerPref)
                //set loading
                printerPref.isWidgetLoading = true
                viewModel.refreshPrinterStates(printer.printerId)
                printerPrefs += printer.printerId to printerPref
                viewModel.refreshPrinterStates(printer.printerId)
            }
        }

        // Unassigned printers appear only when some exist and the flag is on; their rows are not
        // selectable and get no status tracking.
        if (device.unassignedPrinters.isNotEmpty() && FeatureFlagging.isEnabled("posShowOtherPrinters")) {
            val unassignedPrintersCategory = PreferenceCategory(screen.context).apply {
                allowDividerAbove()
                key = KEY_PRINTERS_UNASSIGNED
                title = getString(R.string.settings_printers_group_unassigned)
                // No indentation
                isIconSpaceReserved = false
            }
            screen.addPreference(unassignedPrintersCategory)
            device.unassignedPrinters.forEach { printer ->
                unassignedPrintersCategory.addPreference(
                    createUnassignedPrinterPref(
                        printer
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
        handleNavigationArguments()
    }

    override fun onResume() {
        super.onResume()
        // Requests fresh status for all printers each time the screen comes to the front, without
        // first setting the rows to loading.
        viewModel.refreshPrinterStates()
    }

    private fun createEmptyPrintersPref() =
        Preference(requireContext()).apply {
            summary = getString(R.string.check_empty_printers)
        }

    private fun createRefreshPrinterStatePref() =
        LoadingIconViewPreference(requireContext()).apply {
            key = KEY_PRINTERS_REFRESH
            title = getString(R.string.preferences_printers_state_refresh)
            icon = AppCompatResources.getDrawable(requireContext(), R.drawable.fa_rotate_light)
            setOnPreferenceClickListener {
                MelbetixLog.uiButton("Refresh all printers state")
                // Turns every tracked row's spinner on before asking for new states, so each row
                // shows progress until its own status arrives.
                printerPrefs.values.forEach { it.isWidgetLoading = true }
                viewModel.refreshPrinterStates()
                // Returning true marks the click as handled.
                true
            }
            allowDividerBelow()
        }

    private fun createDiscoverPrintersPref() =
        Preference(requireContext()).apply {
            key = KEY_PRINTER_DISCOVERY
            title = getString(R.string.printer_discovery)
            // A tap opens PrinterDiscoveryFragment through the preference fragment navigation of
            // PreferenceFragmentCompat.
            fragment = PrinterDiscoveryFragment::class.java.name
            setDrawable(R.drawable.fa_circle_plus_light)

            allowDividerBelow()
        }

    private fun createUnassignedPrinterPref(device: UnassignedPrinter) =
        Preference(requireContext()).apply {
            // The key is the prefix plus the id, e.g. printerId "7" gives "unassigned_7", which
            // differs from the assigned row key "printers_7".
            key = "$KEY_UNASSIGNED${device.printerId}"
            title = device.name
            isSelectable = false
            setDrawable(R.drawable.fa_print_light)
            allowDividerBelow()
        }

    private fun createPrinterPreference(device: DevicePrinter) =
        LoadingIconViewPreference(requireContext()).apply {
            key = "$KEY_PRINTERS${device.printerId}"
            title = device.name
            summary = getString(device.getConnectionTypeDescriptionResId())
            val dr = AppCompatResources.getDrawable(
                requireContext(),
                com.melbetix.designcompose.R.drawable.fa_triangle_exclamation_light
            )
            // mutate() gives this row its own drawable state, so the red tint does not spread to
            // other users of the same drawable resource.
            widgetIcon = dr?.mutate()?.apply { setTint(ContextCompat.getColor(requireContext(), R.color.red)) }
            fragment = PrinterDetailFragment::class.java.name
            // The printer id travels in the preference extras that are handed to
            // PrinterDetailFragment when the row is opened.
            extras.putString("printerId", device.printerId)

            // Kitchen screen drivers get a screen icon and every other driver gets a printer icon.
            setDrawable(
                if (device.driver is KitchenScreenPrinterDriver) {
                    R.drawable.fa_tv_light
                } else {
                    R.drawable.fa_print_light
                }
            )

            allowDividerBelow()
        }

    internal fun updatePrinter(printerStatus: PrinterStatus) {
        // Statuses for ids with no row on screen, such as unassigned printers, are ignored.
        printerPrefs[printerStatus.device.printerId]?.apply {
            isWidgetLoading = printerStatus.isInProgress

            // The alert icon can show only once the check has finished: in progress means spinner
            // on and icon hidden, and a finished status that needs an alert means spinner off and
            // red triangle shown.
            isWidgetIconVisible = !printerStatus.isInProgress && printerStatus.shouldShowAlert()
        }
    }

    /**
     * KEY_PRINTERS and KEY_UNASSIGNED are prefixes that are joined with a printer id. The other
     * keys name single fixed rows or categories.
     */
    private companion object {
        const val KEY_PRINTER_DISCOVERY = "printer_discovery"
        const val KEY_PRINTERS = "printers_"
        const val KEY_PRINTERS_REFRESH = "refresh_printers"
        const val KEY_PRINTERS_ASSIGNED = "assigned_printers"
        const val KEY_PRINTERS_UNASSIGNED = "unassigned_printers"
        const val KEY_UNASSIGNED = "unassigned_"
    }
}
